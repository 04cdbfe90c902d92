/*
 * Runs an SMS-code login screen: the user enters a phone number, requests a code, ticks the
 * agreement box and submits number plus code. Requesting a code starts a main-thread Handler
 * countdown that blocks further requests until it reaches zero. Submitting first makes sure a
 * token is stored, fetching one through getToken when none is, and loginWithSmsCode then passes
 * number, code and device parameters to the view model. Observers on the view model handle the
 * outcome: they store the login state and close the screen on success, fetch a new token when a
 * message says it expired, and show any other message as a toast. All view lookups go through
 * findCachedView, which keeps results in a map.
 */
package com.app.ui.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.telvitor.jjghcnmcv.nvbxmd.BaseVmActivity
import com.calnetor.iksjik.TaggedData
import com.sc.player.yeye.R
import com.widget.span.SpanBuilder

import core.net.api.ApiClient
import app.core.common.isMobile
import core.tools.utils.DeviceUtils
import core.tools.utils.NetworkUtils
import app.common.util.SettingsStore
import app.common.util.StatusBarUtil
import app.util.common.ToastUtils
import app.core.common.click
import app.ui.common.web.WebActivity

import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginActivity : BaseVmActivity<LoginViewModel>() {

    /**
     * Resolves the view model through Koin with no qualifier and no parameters.
     */
    override fun createViewModel(): LoginViewModel {
        return getViewModel(LoginViewModel::class, null, null)
    }

    /**
     * Forwarders that take the activity explicitly; the click and text listeners and getToken call
     * through them, and each one only delegates to an instance method.
     */
    companion object {

        @JvmStatic
        fun getTokenStatic(activity: LoginActivity) {

            activity.getToken()
        }

        @JvmStatic
        fun onInputChanged(activity: LoginActivity) {
            activity.updateSubmitButton()
        }

        @JvmStatic
        fun toggleAgreement(activity: LoginActivity, view: View) {
            // This selected flag is the only record of consent; isAgreementChecked reads it before
            // a login may proceed, and initViews starts it at false.
            val currentState = activity.findCachedView(R.id.iv_select_agree)!!.isSelected
            activity.findCachedView(R.id.iv_select_agree)!!.isSelected = !currentState
        }

        @JvmStatic
        fun submitLogin(activity: LoginActivity) {

            activity.loginWithSmsCode()
        }

        @JvmStatic
        fun onBackClick(activity: LoginActivity, view: View) {
            activity.finish()
        }
    }

    /**
     * Tick message id; handleMessage ignores any other what value.
     */
    private val countdownMessage: Int = 1
    /**
     * Reset to 60 before each request and decremented before it is shown, so the first label reads
     * 59s.
     */
    private var countdownSeconds = 60
    /**
     * Gates the send-code click; it is false while ticks are running and true again once the count
     * reaches zero.
     */
    private var canResend = true

    /**
     * Uses the main looper so handleMessage may update the label directly. Worked example:
     * sendEmptyMessage sets 60 to 59, queues the next tick one second later and shows 59s, and so
     * on down to 1s; the tick that reaches 0 sets canResend, restores the plain label and the blue
     * colour.
     */
    private val countdownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == countdownMessage) {
                countdownSeconds--
                if (countdownSeconds > 0) {
                    canResend = false
                    // Each tick queues its own successor, so the chain runs only while the count
                    // stays above zero.
                    sendEmptyMessageDelayed(countdownMessage, 1000)
                    (findCachedView(R.id.tv_get_sms) as TextView).setText("重新获取（" + countdownSeconds + "s）")
                    val tvGetSms = findCachedView(R.id.tv_get_sms) as TextView
                    tvGetSms.textColor = Color.parseColor("#999999")
                } else {
                    canResend = true
                    // Drops any tick still queued so the chain ends here.
                    removeCallbacksAndMessages(null)
                    (findCachedView(R.id.tv_get_sms) as TextView).setText("重新获取")
                    val tvGetSms = findCachedView(R.id.tv_get_sms) as TextView
                    tvGetSms.textColor = Color.parseColor("#4989FF")
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return 2131427372
    }

    override fun initViews(bundle: Bundle?) {
        SettingsStore.put("isFirst3", true)
        val rlTop = findCachedView(R.id.rl_top) as RelativeLayout
        StatusBarUtil.applyStatusBarPadding(this, rlTop)
        StatusBarUtil.setLightMode(this, true)

        // 返回按钮
        (findCachedView(R.id.iv_back) as ImageView).setOnClickListener { view -> onBackClick(this, view) }
        // 隐藏标题
        (findCachedView(R.id.tv_title) as TextView).visibility = View.GONE
        // 默认未同意协议
        (findCachedView(R.id.iv_select_agree) as ImageView).isSelected = false
        // The text is built in order: a plain lead-in, then each link title followed by its colour
        // and click span, and create() is called only after both links.
        val agreementText = SpanBuilder.with(findCachedView(R.id.tv_agreement) as TextView)
        agreementText.append("登录即表示同意")
        agreementText.append("《用户协议》")
        agreementText.setForegroundColor(Color.parseColor("#5169FF"))
        agreementText.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the page keyed user_agreement with its title; the privacy link below uses
                // the privacy_agreement key instead.
                WebActivity.openAgreement(this@LoginActivity, "user_agreement", "用户协议", 1)
            }

            // Sets the link colour from a colour resource and turns off the underline.
            override fun updateDrawState(ds: TextPaint)
            {
                super.updateDrawState(ds)
                ds.color = this@LoginActivity.getResources().getColor(2131034159)
                ds.isUnderlineText = false
            }
        })
        agreementText.append("和")
        agreementText.append("《隐私政策》")
        agreementText.setForegroundColor(Color.parseColor("#5169FF"))
        agreementText.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.openAgreement(this@LoginActivity, "privacy_agreement", "隐私政策", 1)
            }

            override fun updateDrawState(ds: TextPaint)
            {
                super.updateDrawState(ds)
                ds.color = this@LoginActivity.getResources().getColor(2131034159)
                ds.isUnderlineText = false
            }
        })
        agreementText.create()
        // 切换同意状态
        (findCachedView(R.id.iv_select_agree) as ImageView).setOnClickListener { view -> toggleAgreement(this, view) }
        val tvGetSms = findCachedView(R.id.tv_get_sms) as TextView
        // Send-code click: the network is checked first, then the number must be exactly 11
        // characters and pass isMobile, otherwise a toast is shown. Only a valid number with no
        // countdown running reaches the request.
        tvGetSms.click(fun(_: TextView) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show("网络请求错误，请检查网络状态")
                    return

                }
                if ((findCachedView(R.id.et_phone) as EditText).text.toString().length == 11 && (isMobile((findCachedView(R.id.et_phone) as EditText).text.toString()))) {
                    // While a countdown runs the click is ignored with no message.
                    if (!canResend) return


                    val params = LinkedHashMap<String, Any>()

                    params["reqAppSource"] = "yybfq"
                    params["deviceId"] = DeviceUtils.getUniqueDeviceId()

                    // The view model gets the source and device id together with the raw number
                    // and the purpose login; any reply comes back through the observers in
                    // initObservers.
                    viewModel.sendSmsCode(params, (findCachedView(R.id.et_phone) as EditText).text.toString(), "login")
                    //开始倒计时
                    countdownSeconds = 60
                    // The first tick is not delayed, so the countdown label appears at once, and
                    // focus then moves to the code field.
                    countdownHandler.sendEmptyMessage(countdownMessage)
                    (findCachedView(R.id.et_sms) as EditText).requestFocus()
                } else {
                    ToastUtils.show("请输入正确的手机号码")
                }
        })
        // 登录按钮
        val ex = findCachedView(R.id.tv_btn) as TextView
        // Checks run in a fixed order and the first failure stops the click: agreement, then phone
        // number, then a code of exactly four characters, then the network. For example, a valid
        // number with a three-digit code gets the code toast and no request is sent.
        ex.click(fun(_: TextView) {

                if (!isAgreementChecked()) return

                // Either check failing rejects here, as for sending the code, so only an
                // 11-character number that passes the format check goes on to the code
                // check.
                if ((findCachedView(R.id.et_phone) as EditText).text.toString().length != 11 || !(isMobile((findCachedView(R.id.et_phone) as EditText).text.toString()))) {
                    ToastUtils.show("请输入正确的手机号码")
                    return

                }
                if ((findCachedView(R.id.et_sms) as EditText).text.toString().length != 4) {
                    ToastUtils.show("请输入正确的验证码")
                    return

                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show("网络请求错误，请检查网络状态")
                    return

                }
                // With no stored token (null or empty), getToken fetches one and calls submitLogin
                // itself on success; with a stored token, submitLogin runs directly.
                val token = SettingsStore.getString("login_token")
                if (token.isNullOrEmpty())
                {
                    getTokenStatic(this@LoginActivity)
                }
                else
                {
                    submitLogin(this@LoginActivity)
                }


        })

        // 监听输入变化
        (findCachedView(R.id.et_phone) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {


            }

            // Every edit of the phone field re-evaluates whether the submit button is enabled.
            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {


                onInputChanged(this@LoginActivity);
            }

            override fun afterTextChanged(s: Editable) {


            }
        })

        (findCachedView(R.id.et_sms) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {


            }

            // Code edits run the same check, so the button follows both fields.
            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {


                onInputChanged(this@LoginActivity)
            }

            override fun afterTextChanged(s: Editable) {


            }
        })
    }

    override fun initData() {
    }

    /**
     * Works on trimmed text and ignores the agreement box, which is checked only when the button
     * is clicked.
     */
    private fun updateSubmitButton() {
        val phone = (findCachedView(R.id.et_phone) as EditText).text.toString().trim()
        val sms = (findCachedView(R.id.et_sms) as EditText).text.toString().trim()
        val tvBtn: TextView = findCachedView(R.id.tv_btn) as TextView

        // 必须同时满足：手机号长度11 + 手机号格式正确 + 验证码长度4
        if (phone.length == 11 && isMobile(phone) && sms.length == 4) {
            tvBtn.isEnabled = true

        } else {
            tvBtn.isEnabled = false

        }
    }

    /**
     * Called from the login click when no token is stored, and from the message observer when a
     * message reports an expired token.
     */
    fun getToken() {

        val params = LinkedHashMap<String, Any>()
        params["appSource"] = "yybfq"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()

        val token = SettingsStore.getString("login_token")
        // A stored token is sent along only when it is non-empty.
        if (!token.isNullOrEmpty()) {
            params["token"] = token
        }
        // fetchToken suspends without blocking, so this runs on the main thread, where submitLogin
        // reads the phone and code fields.
        CoroutineScope(Dispatchers.Main).launch {
            try {

                // The device id goes both into the parameters and as a separate argument.
                val response = ApiClient(1).getService().fetchToken(params, DeviceUtils.getUniqueDeviceId())
                // Only a 200 code with non-null data stores the token and continues the login; any
                // other response shows the server's message, and an exception the network error.
                if ((response.getCode() == 200) && response.getData() != null) {
                    SettingsStore.put("login_token", response.getData()!!.getToken());
                    submitLogin(this@LoginActivity);
                } else {
                    ToastUtils.show(response.getMsg() ?: "")
                }

            } catch (e: java.lang.Exception) {
                ToastUtils.show("网络请求错误，请检查网络状态")

            }
        }
    }

    /**
     * Shows the consent toast when the box is not ticked and returns the same selected flag.
     */
    private fun isAgreementChecked(): Boolean {
        if (!(findCachedView(R.id.iv_select_agree) as ImageView).isSelected) {
            ToastUtils.show("登录需要同意用户协议")
        }
        return (findCachedView(R.id.iv_select_agree) as ImageView).isSelected
    }

    /**
     * Receives TaggedData on the main thread and ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaggedData) {

    }

    /**
     * The raw phone and code texts are sent untrimmed, and the device id is sent under two keys.
     * The result is not returned here; it arrives through the getLoginData and getMessage
     * observers.
     */
    private fun loginWithSmsCode() {// 用户登录


        val params = LinkedHashMap<String, Any>()
        params["deviceId"] = DeviceUtils.getUniqueDeviceId()
        params["reqAppSource"] = "yybfq"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()


        val token = SettingsStore.getString("login_token")
        if (!token.isNullOrEmpty()) {
            params["token"] = token
        }
        viewModel.login(
            params, (findCachedView(R.id.et_phone) as EditText).text.toString(), (findCachedView(R.id.et_sms) as EditText).text.toString()
        )

    }


    /**
     * Clears queued countdown ticks so none run after the screen is destroyed, then unregisters
     * from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }


    override fun onPause() {

        super.onPause()
        // Writes this flag on every pause, not only the first.
        SettingsStore.put("isFirst", true)
    }

    override fun initObservers() {
        // 监听登录成功
        viewModel.getLoginData().observe(this) { loginInfo ->
            loginInfo?.let {
                // 保存登录状态
                SettingsStore.put("login_token", it.getToken())
                // The token from the login reply replaces the stored one, and the trimmed phone
                // number is stored for later.
                SettingsStore.put("is_login", true)
                SettingsStore.put("login_phone", (findCachedView(R.id.et_phone) as EditText).text.toString().trim())
                // 发送登录通知并返回结果
                EventBus.getDefault().post(TaggedData("isLogin"))
                // Callers see the result code 200 and the isLogin event before the screen closes.
                setResult(200)
                finish()
            }
        }

        // 监听提示信息，token过期时重新获取token
        viewModel.getMessage().observe(this) { token ->
            if (!token.isNullOrEmpty() && token.contains("token过期")) {
                // Any message containing the token-expired text triggers getToken, and a
                // successful fetch resubmits the login. Other non-empty messages are shown as
                // toasts, and null or empty ones are ignored.
                getToken()
            } else if (!token.isNullOrEmpty()) {
                ToastUtils.show(token)
            }
        }

        // 监听验证码发送成功
        viewModel.getSmsSent().observe(this) {
            // Every emission shows the success toast, whatever its value.
            ToastUtils.show("短信发送成功")
        }

            }

    /**
     * Kotlin's getOrPut treats a key that maps to null as absent, so an id whose lookup returned
     * null is looked up again on every call; found views are kept for the life of the activity.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { findViewById(viewId) }
    }
}
