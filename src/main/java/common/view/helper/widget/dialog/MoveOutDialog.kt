package common.view.helper.widget.dialog

import android.content.Context
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R

/**
 * Asks whether to move the selected files out of the folder when there is no other folder to move
 * them to; only confirm is reported.
 */
class MoveOutDialog(context: Context) : BaseDialog(context) {
    /**
     * Null until setListener is called, and then confirm only dismisses.
     */
    private var listener: OnConfirmListener? = null

    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_move_out

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // onConfirm runs before dismiss. Cancel reports nothing to the listener.
            listener?.onConfirm()
            dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
