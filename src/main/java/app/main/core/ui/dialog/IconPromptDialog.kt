/*
 * Shows a dialog holding an ad slot, a close icon and a quit button. initView loads an ad into
 * fl_container and wires the buttons, and only the quit button calls the registered
 * ConfirmListener, so the listener must be set before the user taps it.
 */
package app.main.core.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.sc.player.yeye.R
import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog
import kotlinx.android.synthetic.main.dialog_exit.*

class IconPromptDialog(private val context: Context) : BaseDialog(context) {

    override fun getLayoutId() = R.layout.dialog_exit

    var listener: ConfirmListener? = null

    fun setOnConfirmListener(listener: ConfirmListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The context must be an Activity, or this cast throws.
        AdLoader.loadAd(context as Activity, fl_container, 1)

        iv_close.setOnClickListener {
            dismiss()
        }
        bt_quit.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun getEnterAnim(): Nothing? = null

    override fun getExitAnim(): Nothing? = null

    interface ConfirmListener {
        fun onConfirm()
    }
}
