/*
 * Shows a dialog with a banner placed through AdLoader and a single wired button, bt_quit, which
 * calls the OnConfirmListener if one has been set and then closes the dialog. initView sets no
 * handler on any other view.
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

class IconChangingDialog(context: Context) : BaseDialog(context) {
    private var listener: IconChangingDialog.OnConfirmListener? = null
    private var context: Context?
    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_icon_changing

    override val subtitle: Nothing?
        get() = null


    override val dimAmount: Float
        get() = 0.8f

    override val title: Nothing?
        get() = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Throws ClassCastException unless the constructor received an Activity; this reads the
        // context stored in the init block.
        val activity = context as Activity
        val bannercontainer = findViewById<FrameLayout>(R.id.fl_container)
        AdLoader.loadAd(activity, bannercontainer, 1)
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
