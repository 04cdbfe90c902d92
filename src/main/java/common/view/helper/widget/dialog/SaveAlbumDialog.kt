/*
 * A yes/no dialog for saving the selected files to the gallery. Cancel only closes it, while the
 * confirm button calls the listener set through setListener and then closes.
 */
package common.view.helper.widget.dialog

import android.content.Context
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R

/**
 * Asks whether to save the selected files to the phone's gallery; only confirm is reported.
 */
class SaveAlbumDialog(context: Context) : BaseDialog(context) {
    private var listener: OnConfirmListener? = null

    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_save_album

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // The listener may be unset; confirming then only dismisses.
            listener?.onConfirm()
            dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
