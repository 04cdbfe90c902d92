/*
 * Asks the user whether to withdraw consent to the privacy policy and user agreement, with a
 * message built from fixed text and the app name. Confirm runs the registered ConfirmListener, if
 * any, and then dismisses. Cancel only dismisses.
 */
package app.core.common

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R
import com.widget.span.SpanBuilder

class PrivacyDialog(val activity: Activity) : BaseDialog(activity) {


    var listener: ConfirmListener? = null
        private set

    fun setConfirmListener(onClickListen: ConfirmListener) {
        listener = onClickListen
    }

    override fun getLayoutId(): Int  = R.layout.privacy_dialog_layou

    override fun getWidthRatio(): Float = 0.8f

    override fun getEnterAnim(): AnimatorSet? = null

    override fun getExitAnim(): AnimatorSet? = null

    override fun initView() {

        // The ad container is filled before the buttons are wired, using the activity given to the
        // constructor.
        AdLoader.loadAd(activity, findViewById<FrameLayout>(R.id.fl_container), 1)

        findViewById<TextView>(R.id.tv_sure).click {
            listener?.run { onConfirm()}
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }

        // Pieces are appended in reading order with the app name string inserted three times, and
        // create() comes after the final append.
        SpanBuilder.with(findViewById<TextView>(R.id.tv_content)).run {
            append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            append(context.getString(R.string.app_name))
            append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            append(context.getString(R.string.app_name))
            append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            append(context.getString(R.string.app_name))
            append("的服务。确定撤销?")
            create()
        }

    }


    /**
     * This is a separate type from PermissionRequestDialog.ConfirmListener, so a listener for one
     * dialog cannot be passed to the other.
     */
    interface ConfirmListener {
        fun onConfirm()
    }

}
