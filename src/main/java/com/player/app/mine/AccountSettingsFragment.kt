/*
 * Builds a settings screen whose initViews wires each row to an action: opening agreement and list
 * pages in WebActivity, starting the feedback and about screens, checking for an app update,
 * withdrawing agreement and deregistering the account. The agreement checkbox starts from
 * AgreementState and writes back to it on each tap. Agreement withdrawal and the second deregister
 * dialog both post exitRunnable on exitHandler with a 3000 ms delay. That runnable wipes the
 * stored login keys and exits the app. The update check runs as a coroutine whose Job is kept in
 * progressHelper so onDestroy can cancel it.
 */
package com.player.app.mine

import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.calnetor.iksjik.ChannelConfig
import com.calnetor.iksjik.VersionInfo
import com.google.gson.Gson
import com.telvitor.jjghcnmcv.nvbxmd.BaseFragment
import com.sc.player.yeye.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lib.account.core.AgreementState
import lib.account.core.LoginManager
import lib.dialog.core.DeregisterDialog
import app.core.common.PrivacyDialog
import lib.dialog.core.UpdateDialog
import app.core.common.click
import app.core.common.runWithAgreement
import core.net.api.ApiClient
import com.player.app.ui.FeedbackActivity
import lib.util.core.AppManager
import lib.util.core.ChannelUtils
import app.common.util.SettingsStore
import app.common.util.StatusBarUtil
import app.util.common.ToastUtils
import lib.util.core.VersionUtils
import app.ui.common.web.WebActivity
import org.jetbrains.anko.support.v4.startActivity

class AccountSettingsFragment : BaseFragment() {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Each dialog field stays null until its row is first clicked; after that the same instance is
     * reused and only its confirm listener is set again.
     */
    private var cancelDialog: DeregisterDialog? = null
    private var updateDialog: UpdateDialog? = null
    private var accountDeletedDialog: DeregisterDialog? = null
    private var deleteUserDialog: PrivacyDialog? = null

    private var exitHandler: Handler =  Handler(Looper.getMainLooper())
    // clears the login state and leaves the app
    private val exitRunnable = Runnable {
        // Pending posts are dropped first, so duplicate taps do not exit twice: confirming twice
        // queues two copies 3000 ms after each tap, and the first copy to run removes the other
        // before exiting.
        exitHandler.removeCallbacksAndMessages(null)
        // The three persisted login keys are reset before the in-memory LoginManager flag and
        // AgreementState. Stored and runtime state both read as logged out and not agreed by the
        // time exitApp runs.
        SettingsStore.put("is_login", false)
        SettingsStore.put("login_token", "")
        SettingsStore.put("login_phone", "")
        LoginManager.setLoggedIn(false)
        AgreementState.getInstance().setAgreed(false)
        AppManager.getInstance().exitApp()
    }
    /**
     * Holds only the Job of the most recent update check; each click on rl_update overwrites it,
     * and onDestroy cancels whatever it holds at that moment.
     */
    private var progressHelper: Job? = null

    override fun getLayoutId(): Int = 2131427417
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {

    }
    /**
     * Only mainHandler and a running update check are stopped here; exitHandler is separate, so a
     * pending exitRunnable still runs after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        progressHelper?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // initViews stores true under isFirst3 and the next onResume clears it, so the flag reads
        // true only between view setup and the first resume after it.
        val isFirst3 = SettingsStore.getBoolean("isFirst3")
        if (isFirst3) {
            SettingsStore.put("isFirst3", false)
        }
    }

    override fun initViews() {
        SettingsStore.put("isFirst3",true)
        StatusBarUtil.applyStatusBarPadding(requireActivity(),requireView().findViewById<LinearLayout>(R.id.rl_pro_top))
        StatusBarUtil.setLightMode(requireActivity(), false)

        // Only the initial checkbox state is read from AgreementState; from then on the view's
        // isSelected value is what gets written back.
        requireView().findViewById<ImageButton>(R.id.iv_check).isSelected=AgreementState.getInstance().isAgreed()
        requireView().findViewById<ImageButton>(R.id.iv_check).click {
            requireActivity().runWithAgreement {}
             // The selection is flipped first and then stored, so AgreementState follows the
             // checkbox: a tap on an unchecked box stores true.
             requireView().findViewById<ImageButton>(R.id.iv_check).isSelected = !requireView().findViewById<ImageButton>(R.id.iv_check).isSelected
            AgreementState.getInstance().setAgreed(requireView().findViewById<ImageButton>(R.id.iv_check).isSelected)
        }

        requireView().findViewById<TextView>(R.id.tv_user).click {
                WebActivity.openAgreement(requireActivity(), "user_agreement", "用户协议", 0)
        }

        requireView().findViewById<TextView>(R.id.tv_privacy).click {
                WebActivity.openAgreement(requireActivity(), "privacy_agreement", "隐私协议", 0)
        }

        requireView().findViewById<TextView>(R.id.tv_feedback).click {
                startActivity<FeedbackActivity>()
        }

        requireView().findViewById<TextView>(R.id.tv_about_us).click {
                startActivity<AboutUsActivity>()
        }


        requireView().findViewById<RelativeLayout>(R.id.rl_update).click {
                // The request asks for the config entry version_message_info for this install's
                // channel; the appSource value is sent as is.
                val bean = ChannelConfig()
                bean.appSource = "yybfq"
                bean.channelName = ChannelUtils.getChannel(requireActivity())
                bean.configKey = "version_message_info"
                // A fresh Main-dispatcher scope is created per click, so the coroutine is not
                // bound to the fragment's lifecycle and is stopped only through progressHelper.
                progressHelper = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val config = ApiClient(1).getService().fetchConfig(bean)
                        // An update dialog needs code 200, non-null data, a non-empty configValue,
                        // status 1, a parsed VersionInfo with a versionId, and isNewer true. A
                        // null VersionInfo or versionId under status 1 shows nothing. Every other
                        // branch, and any exception from the request or parsing, shows the same
                        // already-latest toast.
                        if (config.code == 200 && config.data != null) {
                            val fixedInfo = config.data
                            if (!fixedInfo.configValue.isNullOrEmpty()) {
                                val versionInfo = Gson().fromJson(
                                    fixedInfo.configValue,
                                    VersionInfo::class.java
                                )

                                if (fixedInfo.status == 1) {
                                    if (versionInfo != null && versionInfo.versionId != null) {
                                        val currentVersion = VersionUtils.getVersionName()
                                        val versionId = versionInfo.versionId!!
                                        // The installed version name is passed first and the
                                        // server's versionId second. A true result builds and
                                        // shows a new UpdateDialog; false shows the already-latest
                                        // toast.
                                        val isNewer = VersionUtils.isNewer(
                                            currentVersion,
                                            versionId
                                        )
                                        if (isNewer) {
                                            updateDialog = UpdateDialog(
                                                requireActivity(), versionId, versionInfo.versionBody!!,
                                                versionInfo.downloadUrl!!,
                                                versionInfo.mustUpdate!!
                                            )
                                            updateDialog!!.show()
                                        } else {
                                            ToastUtils.show("您已是最新版本")
                                        }
                                    }
                                } else {
                                    ToastUtils.show("您已是最新版本")
                                }
                            } else {
                                ToastUtils.show("您已是最新版本")
                            }
                        } else {
                            ToastUtils.show("您已是最新版本")
                        }
                    } catch (e: Exception) {
                        ToastUtils.show("您已是最新版本")
                    }
                }
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_mine_detailed).click {
                WebActivity.openAgreement(requireActivity(), "detailed_list_agreement", "收集个人信息明示清单")
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_sdk).click {
                WebActivity.openAgreement(requireActivity(), "sdk_list_agreement", "第三方SDK列表")
        }


        requireView().findViewById<RelativeLayout>(R.id.rl_delete_user).click {
                if (deleteUserDialog == null) {
                    deleteUserDialog = PrivacyDialog(requireActivity())
                }

                deleteUserDialog!!.setConfirmListener(object : PrivacyDialog.ConfirmListener {
                    override fun onConfirm() {
                        Toast.makeText(requireActivity(), "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // Confirming only schedules the exit; 3 * 1000L gives the 3000 ms delay
                        // that matches the toast's three seconds.
                        exitHandler.postDelayed(exitRunnable, 3 * 1000L)
                    }
                })

                deleteUserDialog?.show()
        }

        val channel = ChannelUtils.getChannel(requireActivity())
        // Channels whose name contains this substring get the deregister row set to INVISIBLE,
        // which keeps its layout space; the click listener below is still attached.
        if (channel.contains("vivo")) {
            requireView().findViewById<RelativeLayout>(R.id.rl_delete2).visibility = View.INVISIBLE
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_delete2).click {
                if (cancelDialog == null) {
                    cancelDialog = DeregisterDialog(requireActivity(), 0)
                }

                // Deregistering takes two confirmations. Confirming cancelDialog, built with 0,
                // opens showAccountDeletedDialog, and only that dialog's confirm schedules the
                // exit.
                cancelDialog!!.setConfirmListener(object : DeregisterDialog.OnConfirmListener {
                    override fun onConfirm() {
                        showAccountDeletedDialog()
                    }
                })

                cancelDialog?.show()
        }

        requireView().findViewById<TextView>(R.id.tv_beian).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<LinearLayout>(R.id.ll_beian).click {
                // Unlike the other links, which open directly, the record-lookup page is opened
                // from inside runWithAgreement's block.
                requireActivity().runWithAgreement {
                    WebActivity.start(requireContext(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
                }
        }

    }

    /**
     * This is called from cancelDialog's confirm listener. It reuses one dialog built with 1, and
     * on confirm it posts the same exitRunnable as agreement withdrawal, so both paths end
     * identically.
     */
    fun showAccountDeletedDialog() {
        if (accountDeletedDialog == null) {
            accountDeletedDialog = DeregisterDialog(requireActivity(), 1)
        }

        accountDeletedDialog!!.setConfirmListener(object : DeregisterDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                exitHandler.postDelayed(exitRunnable, 3000)
            }
        })

        accountDeletedDialog?.show()
    }


    override fun clearViewCache() {
        // views are looked up through requireView(), so there is no cache to clear
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clearViewCache is invoked only after the superclass has finished its own view teardown.
        clearViewCache()
    }
}
