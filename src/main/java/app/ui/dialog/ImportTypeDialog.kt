/*
 * Offers a choice between creating something new and importing pictures or videos, loading an ad
 * into the dialog on setup. The import label depends on mediaType. The create and import buttons
 * call create or onConfirm on the listener and then dismiss. The close icon only dismisses, so the
 * listener is not told about it.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sc.player.yeye.R

import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog

/**
 * 选择新建或导入的弹窗
 */
class ImportTypeDialog(
    context: Context,
    private val mediaType: Int
) : BaseDialog(context) {

    interface ConfirmListener {
        fun onConfirm()
        fun create()
    }

    /**
     * Stays null until setConfirmListener is called; the safe calls still let the buttons dismiss
     * without one.
     */
    private var listener: ConfirmListener? = null

    // 创建时传入的 Activity，用于加载广告
    private var mContext: Context? = context

    fun setConfirmListener(listener: ConfirmListener) {
        this.listener = listener
    }

    // 布局资源 id
    override fun getLayoutId() = 2131427396

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // This needs an Activity context; any other Context makes the cast throw.
        AdLoader.loadAd(mContext as Activity,findViewById<FrameLayout>(R.id.fl_container),1)

        val tvImport = findViewById<TextView>(R.id.tv_import)
        // 1 表示图片，其余为视频
        if(mediaType==1){
            tvImport.setText("导入图片")
        }else{
            tvImport.setText("导入视频")
        }
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val tvCreate = findViewById<TextView>(R.id.tv_create)
        tvCreate.setOnClickListener {
            onCreateClick(it)
        }
        tvImport.setOnClickListener {
            onImportClick(it)
        }
        ivClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    override val title: Nothing? = null

    override val subtitle: Nothing? = null

    override val dimAmount = 0.8f

    private fun onCreateClick(view: View) {
        listener?.create()
        dismiss()
    }

    private fun onImportClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }
    private fun onCloseClick(view: View) {
        dismiss()
    }
}
