/*
 * Confirms deleting hidden files or folders: dialogType chooses the title and message text, a
 * banner is placed through AdLoader, cancel just closes, and confirm calls the OnConfirmListener,
 * if one is set, then closes. The init block stores context and dialogType, and initView reads
 * both, so the context must be an Activity.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R

class DeleteTypeDialog(context: Context, dialogType: Int) : BaseDialog(context) {
    private var listener: DeleteTypeDialog.OnConfirmListener? = null
    private var context: Context?
    override fun getLayoutId() = R.layout.dialog_delete_type


    override val subtitle: Nothing?
        get() = null


    override val dimAmount: Float
        get() = 0.8f

    override val title: Nothing?
        get() = null

    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    /**
     * Read only in initView, so changing it after the view is built does not change the text
     * shown.
     */
    var dialogType: Int

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val activity = context as Activity
        val bannercontainer = findViewById<FrameLayout>(R.id.fl_container)
        AdLoader.loadAd(activity, bannercontainer, 1)
        // Type 1 sets the file wording and type 2 the folder wording; any other value leaves
        // tv_title and tv_content with whatever the layout defines.
        if (dialogType == 1) {
            findViewById<TextView>(R.id.tv_title).setText("删除文件")
            findViewById<TextView>(R.id.tv_content).setText("删除文件无法恢复，是否将选中的文件从隐藏目录中删除")
        } else if (dialogType == 2) {
            findViewById<TextView>(R.id.tv_title).setText("删除文件夹")
            findViewById<TextView>(R.id.tv_content).setText("删除文件夹无法恢复，文件夹中视频也将一并删除，是否将选中的文件夹删除")
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { view: View? -> this.dismiss() }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener { v: View? ->
            if (listener != null) {
                listener!!.onConfirm()
            }
            this.dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    init {
        this.context = context
        this.dialogType = dialogType
    }
}
