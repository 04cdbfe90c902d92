/*
 * Shows a modal notice about the user agreement and privacy policy, with two tappable links, a
 * cancel button and an agree button. The companion show() builds the dialog for an activity,
 * attaches the ConfirmListener and records the activity as owner. onCreate then inflates the
 * layout, and initContent builds the styled text and wires the buttons. Tapping either link sets
 * the "agreementDialogIsClick" flag in SettingsStore before opening a web page. Agree notifies the
 * listener and dismisses, cancel only notifies it, and back finishes the owner activity.
 */
package app.main.agreement.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.widget.span.SpanBuilder
import com.sc.player.yeye.R
import app.common.util.SettingsStore
import app.ui.common.web.WebActivity

class AgreementDialog : Dialog {
    private var listener: ConfirmListener? = null

    interface ConfirmListener {
        fun onAgree()
        fun onCancel()
    }

    fun setConfirmListener(listener: ConfirmListener?) {
        this.listener = listener
    }

    /**
     * Both helpers write the same flag as true before opening the page, differing only in the page
     * key and title passed to WebActivity.
     */
    object Links {
        fun openPrivacyAgreement(context: Context) {
            SettingsStore.put("agreementDialogIsClick", true)
            WebActivity.openAgreement(context,"privacy_agreement","隐私政策", 1)
        }

        fun openUserAgreement(context: Context) {
            SettingsStore.put("agreementDialogIsClick", true)
            WebActivity.openAgreement(context,"user_agreement","用户协议", 1)
        }
    }

    companion object {
        /**
         * 显示用户协议与隐私政策弹窗
         */
        fun show(activity: Activity?, listener: ConfirmListener?) {
            val dialog =
                activity?.let { AgreementDialog(it) }
            dialog?.setConfirmListener(listener)
            // The owner activity is stored so that onKeyDown can finish it when back is pressed.
            dialog?.ownerActivity = activity!!
            dialog?.show()
        }
    }

    constructor(context: Context) : super(context) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        // Together with the key handling below, touches outside do not close the dialog, so it
        // leaves the screen only through the buttons or the owner closing.
        setCanceledOnTouchOutside(false)

        // A transparent window background and a full-width, content-height window let the layout
        // draw its own background and edges.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        initContent()
    }

    /**
     * Because true is returned for back as well, the Dialog's default back handling, which would
     * cancel the dialog, never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        // 返回键关闭宿主页面，其余按键一律拦截
        return true
    }

    fun initContent() {
        findViewById<TextView>(R.id.tv_agreement_title).text =
            "欢迎使用" + context.getString(R.string.app_name)

        // A transparent highlight stops a colored box from flashing behind a link when it is
        // tapped.
        findViewById<TextView>(R.id.tv_agreement)!!.highlightColor = Color.TRANSPARENT
        val builder = SpanBuilder.with(findViewById<TextView>(R.id.tv_agreement))
        builder.append("根据《常见类型移动互联网应用程序必要个人信息范围规定》，"
                + context.getString(R.string.app_name)
                + "为在线影音类APP，基本功能服务为“影视、音乐搜索和播放”。")
        builder.append("\n\n在您使用我们产品前，请仔细阅读")
        builder.append("《隐私政策》")
        builder.setForegroundColor(Color.parseColor("#298EE7"))
        builder.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Links.openPrivacyAgreement(context)
                }

                // The paint is set after the default drawing state, so each link is drawn in this
                // blue with an underline rather than the default link style.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#298EE7")
                    ds.isUnderlineText = true
                }
            })
        builder.append("和")
        builder.append("《用户服务协议》")
        builder.setForegroundColor(Color.parseColor("#298EE7"))
        builder.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Links.openUserAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#298EE7")
                    ds.isUnderlineText = true
                }
            })
        builder.append("全部条款。您同意隐私政策仅代表您已了解应用提供的功能。无须个人信息，即可使用基本功能服务。")
        builder.create()

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { v -> onCancelClick(v) }

        findViewById<LottieAnimationView>(R.id.tv_agree).setOnClickListener { v -> onAgreeClick(v) }
    }

    /**
     * A listener must have been set before either button is tapped.
     */
    private fun onAgreeClick(view: View) {
        listener!!.onAgree()
        dismiss()
    }

    /**
     * Unlike agree, cancel does not dismiss, so the dialog stays open unless the listener closes
     * it or its owner.
     */
    private fun onCancelClick(view: View) {
        listener!!.onCancel()
    }

}
