/*
 * Shows a confirmation dialog that places a banner through AdLoader, closes on cancel, and on
 * confirm calls the registered OnConfirmListener before closing. The caller registers the listener
 * with setListener, and the click handler reads it only when the button is tapped, so it may be
 * set or replaced any time before then.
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

class DeleteConfirmDialog(context: Context) : BaseDialog(context) {
    private var listener: DeleteConfirmDialog.OnConfirmListener? = null
    private var context: Context?
    override fun getLayoutId() = R.layout.dialog_delete_confirm

    override val subtitle: Nothing?
        get() = null
    override val dimAmount: Float
        get() = 0.8f
    override val title: Nothing?
        get() = null

    fun setListener(listener: DeleteConfirmDialog.OnConfirmListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        val activity = context as Activity
        val bannercontainer = findViewById<FrameLayout>(R.id.fl_container)
        AdLoader.loadAd(activity, bannercontainer, 1)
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
    }
}
