/*
 * Shows a confirmation before a password is cleared. initView loads an ad into the fl_container
 * frame through AdLoader, writes a warning text that includes pwd, and wires a cancel text and a
 * bt_quit button. Each button first calls the optional ConfirmListener, using confirm or cancel,
 * and then dismisses the dialog, so a listener must be set before the click to hear about it.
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

class ClearPasswordDialog(context: Context,pwd:String):BaseDialog(context) {

    /**
     * Nullable copy of the constructor context, exposed as a Java field. initView casts it to
     * Activity, so it must hold an Activity when the view is built.
     */
    @JvmField
    var context:Context? = context
    /**
     * Read once, when initView builds the warning text, so changing it later does not change what
     * is shown.
     */
    var pwd = pwd
    private var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val adFrameLayout: FrameLayout = findViewById(R.id.fl_container)
        AdLoader.loadAd(
            context as Activity,
            adFrameLayout, 1
        )
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = "解除密码后，私密安全空间的安全不能得到保证！使用相关的功能时不再需要密码，旧密码为"+pwd+"，再次提醒，请慎重选择！"
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener { view -> onCancelClick(view) }
        val tvConfirm = findViewById<TextView>(R.id.bt_quit)
        tvConfirm.setOnClickListener { view -> onConfirmClick(view) }
    }

    override val title: Nothing? get() {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_clear_password_confirm
    }

    override val subtitle: Nothing? get() {
        return null
    }


    /**
     * The listener runs before dismiss, so its callback still sees the dialog showing.
     */
    private fun onConfirmClick(view: View){

        listener?.confirm()
        dismiss()
    }

    private fun onCancelClick(view: View){
        listener?.cancel()
        dismiss()
    }
    interface ConfirmListener{
        fun confirm()
        fun cancel()
    }
}
