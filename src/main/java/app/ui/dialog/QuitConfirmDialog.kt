/*
 * Asks the user to confirm quitting. initView loads an ad into fl_container through AdLoader and
 * binds a cancel text and a bt_quit button. Only the quit button reaches the ConfirmListener, by
 * calling confirm before dismissing.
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

class QuitConfirmDialog(context: Context):BaseDialog(context) {

    @JvmField
    var context:Context? = context
    /**
     * Public and set directly, unlike the setListener methods of the other dialogs here. While it
     * is null, quit only dismisses.
     */
    var listener:ConfirmListener? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val adFrameLayout: FrameLayout = findViewById(R.id.fl_container)
        AdLoader.loadAd(
            context as Activity,
            adFrameLayout, 1
        )

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener { view -> onCancelClick(view) }
        val tvConfirm = findViewById<TextView>(R.id.bt_quit)
        tvConfirm.setOnClickListener { view -> onQuitClick(view) }
    }

    override val title: Nothing? get() {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_quit_confirm
    }

    override val subtitle: Nothing? get() {
        return null
    }


    private fun onQuitClick(view: View){

        listener?.confirm()
        dismiss()
    }

    /**
     * ConfirmListener has only confirm, so the caller is not told about a cancel.
     */
    private fun onCancelClick(view: View){
        dismiss()
    }
    interface ConfirmListener{
        fun confirm()
    }
}
