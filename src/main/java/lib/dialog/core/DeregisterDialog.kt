/*
 * Shows one account-deletion layout in two wordings, chosen by mode. Mode 1 swaps in the
 * final-confirmation title and text, and any other value keeps the layout's own warning text.
 * Cancel only closes the dialog; confirm calls the listener from setConfirmListener, if one is
 * set, and then closes.
 */
package lib.dialog.core

import android.app.Activity
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R

/**
 * Account deletion: mode 0 warns what deleting the account means, mode 1 asks for the final
 * confirmation. Only confirm is reported.
 */
class DeregisterDialog(activity: Activity, private val mode: Int) : BaseDialog(activity) {
    private var listener: OnConfirmListener? = null

    fun setConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_deregister

    override fun initView() {
        // The texts are swapped after the layout is in place, so the layout itself holds the mode
        // 0 wording.
        if (mode == 1) {
            findViewById<TextView>(R.id.tv_title).setText(R.string.dlg_deregister_title_1)
            findViewById<TextView>(R.id.tv_content).setText(R.string.dlg_deregister_content_1)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
