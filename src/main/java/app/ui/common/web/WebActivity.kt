package app.ui.common.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.common.util.SettingsStore
import app.common.util.StatusBarUtil
import app.core.common.click
import com.sc.player.yeye.R
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity

/**
 * The web screen: a title bar and a WebView on a URL, or on the agreement link stored under a key.
 */
class WebActivity : BaseActivity() {

    /**
     * start and initViews must use the same extra keys, "url" and "title".
     */
    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
            context.startActivity(intent)
        }

        /**
         * Opens the link SplashActivity stored under key (privacy_agreement, user_agreement,
         * sdk_list_agreement, detailed_list_agreement). flag 1: opened before consent; the screen
         * is the same.
         */
        fun openAgreement(context: Context, key: String, title: String, flag: Int = 0) {
            // The URL is whatever SettingsStore holds under key when this is called.
            start(context, SettingsStore.getString(key), title)
        }
    }

    /**
     * Set in initViews; onBackPressed and onDestroy both rely on it being set.
     */
    private lateinit var webView: WebView

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtil.applyStatusBarPadding(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<View>(R.id.iv_back).click { finish() }
        webView = findViewById(R.id.web_view)
        // Links inside the page open in this screen, not in a browser.
        webView.webViewClient = WebViewClient()
        // A missing url extra falls back to an empty string instead of throwing.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun initData() {}

    /**
     * Back walks the page history first, and closes the screen only when there is no history left.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy()
        super.onDestroy()
    }
}
