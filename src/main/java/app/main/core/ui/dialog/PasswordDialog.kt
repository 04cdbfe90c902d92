/*
 * Shows the password passed to the constructor inside a warning message, next to an ad, and asks
 * the user to confirm or cancel. Each button notifies the ConfirmListener, through onConfirm or
 * cancel respectively, before dismissing, so the caller can react to either choice.
 */
package app.main.core.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.sc.player.yeye.R
import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog
import kotlinx.android.synthetic.main.dialog_password.*

class PasswordDialog(private val context: Context, private val pwd: String) : BaseDialog(context) {

    override fun getLayoutId() = R.layout.dialog_password

    private var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        AdLoader.loadAd(context as Activity, fl_container, 1)
        // The message embeds pwd and warns the user to remember it, because it is checked at every
        // app start.
        tv_content.text = "您的解锁密码是：$pwd，牢记您的密码。我们将在每次启动应用时验证密码，验证失败讲无法访问，面临数据丢失风险，请牢记您的密码！"

        tv_sure.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        tv_cancel.setOnClickListener {
            listener?.cancel()
            dismiss()
        }
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun getEnterAnim(): Nothing? = null

    override fun getExitAnim(): Nothing? = null

    interface ConfirmListener {

        fun onConfirm()
        fun cancel()

    }
}
