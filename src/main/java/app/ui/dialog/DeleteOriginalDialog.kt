/*
 * Asks whether to delete the original files after an import, stating the file count and loading an
 * ad into the dialog on setup. Both buttons pass the choice to the registered listener and then
 * dismiss. The listener is optional, so with none set a click only closes the dialog.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.sc.player.yeye.R

import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog

class DeleteOriginalDialog(
    context: Context,
    private val fileCount: Int
) : BaseDialog(context) {

    interface ConfirmListener {
        fun onConfirm()
        fun cancel()
    }

    private var listener: ConfirmListener? = null

    // 创建时传入的 Activity，用于加载广告
    private var mContext: Context? = context

    fun setConfirmListener(listener: ConfirmListener) {
        this.listener = listener
    }

    // 布局资源 id
    override fun getLayoutId() = 2131427397

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The context given at construction must be an Activity, or this cast throws
        // ClassCastException when the view is set up.
        AdLoader.loadAd(mContext as Activity,findViewById<FrameLayout>(R.id.fl_container),1)

        val tvContent = findViewById<TextView>(R.id.tv_content)
        // fileCount is inserted unchanged, so 0 or a negative count is shown as is.
        tvContent.setText("有$fileCount"+"个文件已导入到隐私私人播放器文件夹中，是否删除手机系统内存的原文件？")
        val btQuit = findViewById<TextView>(R.id.bt_quit)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener{
            onCancelClick(it)
        }
        btQuit.setOnClickListener {
            onQuitClick(it)
        }
    }

    override val title: Nothing? = null

    override val subtitle: Nothing? = null

    override val dimAmount = 0.8f

    private fun onCancelClick(view: View) {
        listener?.cancel()
        dismiss()
    }

    private fun onQuitClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }
}
