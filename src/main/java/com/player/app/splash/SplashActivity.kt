/*
 * Runs the splash screen. It first stores agreement links, then either plays the splash animation
 * straight away if consent was already given, or shows an agreement dialog: accepting records
 * consent, initializes SDKs and starts the animation, and cancelling closes the screen. The
 * animation posts a task that calls navigateNext after three seconds. While the "isGuideFirst"
 * setting is true, navigateNext shows a three-page guide instead of leaving; the last page clears
 * that flag and calls navigateNext again, which then opens MainActivity and finishes.
 */
package com.player.app.splash

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.listener.OnPageChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.main.AppApplication
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import com.sc.player.yeye.R
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.main.agreement.dialog.AgreementDialog
import app.common.util.SettingsStore
import lib.util.core.ChannelUtils
import me.jessyan.autosize.utils.LogUtils
import app.common.util.StatusBarUtil
import lib.account.core.AgreementState
import core.net.api.ApiClient

open class SplashActivity : BaseActivity() {
    /**
     * A Handler built without a Looper binds to the current thread's looper, which is the main
     * thread where the activity is constructed.
     */
    val delayHandler = Handler()
    /**
     * Inside this property initializer `this` is the activity, so the delayed task navigates from
     * this instance.
     */
    val goMainTask = Runnable { goToMain(this) }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so goMainTask cannot start
        // MainActivity after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtil.setLightMode(this, false)
        // This runs before the consent check. For channels other than the fixed one it returns
        // right after launching a background fetch, so the dialog can appear before server links
        // arrive.
        checkAgreements()
        if (AgreementState.getInstance().isAgreed()) {
            playSplashAnimation()
        } else {
            AgreementDialog.show(this, object : AgreementDialog.ConfirmListener {
                override fun onAgree() {
                    // Consent is saved before initSdk, so a later launch takes the isAgreed branch
                    // and skips the dialog.
                    AgreementState.getInstance().setAgreed(true)
                    AppApplication.instance.initSdk()
                    playSplashAnimation()
                }

                override fun onCancel() {
                    // Declining finishes without playing the animation, so no navigation is ever
                    // scheduled.
                    finish()
                }
            })
        }
    }

    val mainHandler = Handler(android.os.Looper.getMainLooper())

    // The baidu channel uses fixed agreement links; other channels load them from the server.
    fun checkAgreements() {
        if (ChannelUtils.getChannel(this) == "baidu") {
            SettingsStore.put(
                "privacy_agreement",
                "https://h5.agreements.example/protocol-config/yybfq/9ae232dae6414923860bd4bc8323d224.html"
            )
            SettingsStore.put(
                "user_agreement",
                "https://h5.agreements.example/protocol-config/yybfq/8233ef5f07a842c0be4d614ad5310a80.html"
            )
            SettingsStore.put(
                "sdk_list_agreement",
                "https://h5.agreements.example/protocol-config/yybfq/422d7ea39afe448898c771c2d5652ef5.html"
            )
            SettingsStore.put(
                "detailed_list_agreement",
                "https://h5.agreements.example/protocol-config/yybfq/30e43258fc7541edb9b37721a28d9364.html"
            )
            return
        }
        // This scope is created on the spot and never cancelled in onDestroy, so the request can
        // finish after the activity is gone; it only writes to SettingsStore.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = ApiClient(1).getService()
                val response = api.getAgreementList()
                // Links are updated only when code is 200 and data is non-null. Types 1, 2, 7 and
                // 8 map to the privacy, user, SDK-list and detailed-list keys, and other types are
                // ignored. If two items share a type, the later one overwrites the earlier, so
                // with two type-2 items the second URL is kept.
                if (response.code == 200 && response.data != null) {
                    for (item in response.data) {
                        // A null protocolType gives null, which matches none of the numbers, so
                        // that item is skipped.
                        if (item != null && item.protocolType?.toInt() == 1) {
                            SettingsStore.put("privacy_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType?.toInt() == 2) {
                            SettingsStore.put("user_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType?.toInt() == 7) {
                            SettingsStore.put("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType?.toInt() == 8) {
                            SettingsStore.put("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (t: Exception) {
                // On failure the previously stored links are kept.
            }
        }
    }

    fun playSplashAnimation() {
        iv_ani.visibility = android.view.View.VISIBLE
        iv_ani.playAnimation()
        // The delay is fixed at 3000 ms and does not depend on how long the animation runs.
        delayHandler.postDelayed(goMainTask, 3000L)
    }

    private fun goToMain(activity: SplashActivity) {
        LogUtils.e("splash: goMain")
        activity.navigateNext()
    }

    fun navigateNext() {
        // The default of true means a fresh install with no stored flag sees the guide first.
        if (SettingsStore.getBoolean("isGuideFirst", true)) {
            showGuide()
        } else {
            val intent = android.content.Intent(this, com.player.app.MainActivity::class.java)
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("tag", "splash")
            startActivity(intent)
            // This is called after MainActivity is started, so whatever it launches is started
            // after the main screen.
            app.core.common.startLoginIfPasswordSet(this)
            // Finishing keeps the back button from returning to the splash screen.
            finish()
        }
    }

    override fun initData() {}

    // Only here so that the launcher aliases' activities (ViewCacheActivity1..8) can override it.
    open fun findCachedView(id: Int): View? = findViewById(id)

    fun showGuide() {
        val guide = NewbieGuide.with(this)
        guide.setLabel("guide")
        // With alwaysShow the library shows the guide every time, so whether it appears depends
        // only on isGuideFirst.
        guide.alwaysShow(true)
        guide.setOnGuideChangedListener(object : OnGuideChangedListener {
            override fun onShowed(controller: Controller?) {}
            override fun onRemoved(controller: Controller?) {}
        })
        guide.setOnPageChangedListener(object : OnPageChangedListener {
            override fun onPageChanged(page: Int) {}
        })

        val pageA = GuidePage.newInstance()
        // Passing R.id.tv_jump makes that view advance to the next page, and disabling
        // everywhere-cancel stops taps elsewhere from advancing.
        pageA.setLayoutRes(R.layout.guide_page_four, R.id.tv_jump)
        pageA.setEverywhereCancelable(false)
        pageA.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
            override fun onLayoutInflated(view: View?, controller: Controller?) {}
        })
        guide.addGuidePage(pageA)

        val pageB = GuidePage.newInstance()
        pageB.setLayoutRes(R.layout.guide_page_five, R.id.tv_jump)
        pageB.setEverywhereCancelable(false)
        pageB.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
            override fun onLayoutInflated(view: View?, controller: Controller?) {}
        })
        guide.addGuidePage(pageB)

        val pageC = GuidePage.newInstance()
        // The last page has no click id, so its jump button is wired by hand in the inflate
        // listener.
        pageC.setLayoutRes(R.layout.guide_page_six)
        pageC.setEverywhereCancelable(false)
        pageC.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
            override fun onLayoutInflated(view: View, controller: Controller?) {
                view.findViewById<TextView>(R.id.tv_jump).setOnClickListener {
                    // The flag is cleared before navigateNext so the re-entry opens MainActivity
                    // instead of showing the guide again; the overlay is removed afterwards.
                    SettingsStore.put("isGuideFirst", false)
                    navigateNext()
                    controller?.remove()
                }
            }
        })
        guide.addGuidePage(pageC)

        guide.show()
    }

}
