/*
 * Lets the user swap which launcher entry the app shows. A tap on the choose row first reads the
 * stored password: if there is none, a dialog sends the user to PasswordChangeActivity and closes
 * this screen; otherwise LogoPickerDialog hands back an IconItem. The chosen item is kept in
 * logoInfo, a loading dialog is shown, and 2000 ms later on the main thread the dialog is
 * dismissed and applyLauncherIcon runs. applyLauncherIcon saves the id, disables all nine entry
 * components, then enables the one that matches the id. logoInfo and loadingDialog are the state
 * shared by the picker callback, the delayed task and these methods.
 */
package com.telvitor.jjghcnmcv.gjfuka.fbvnxj

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ui.dialog.IconChangingDialog
import app.main.core.ui.dialog.NoPasswordDialog
import com.telvitor.jjghcnmcv.gjfuka.PasswordChangeActivity
import com.telvitor.jjghcnmcv.gjfuka.logodialog.LogoPickerDialog
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import com.sc.player.yeye.R
import app.main.common.data.bean.IconItem as CornerType
import app.common.util.SettingsStore
import app.common.util.StatusBarUtil
import app.core.common.click
import lib.android.activity.internal.ActivityUtils

// 启动器切换
class LauncherIconActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_launcher_icon
    /**
     * Set by the picker callback and read by applyLauncherIcon when the delayed task fires. While
     * it is null, applyLauncherIcon changes nothing.
     */
    var logoInfo: CornerType? = null
    /**
     * A new dialog replaces this on every showLoadingDialog call. The delayed task dismisses
     * whichever dialog is stored here when it fires.
     */
    var loadingDialog: IconChangingDialog? = null
    override fun initData() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Writes true under "isFirst1" each time the views are built, before the user has done
        // anything on this screen.
        SettingsStore.put("isFirst1", true)
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.applyStatusBarPadding(this, rl_top)
        StatusBarUtil.setLightMode(this, false)

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.click {
                finish()
        }

        val ll_choose = findViewById<LinearLayout>(R.id.ll_choose)
        ll_choose.click {
                // A null value and an empty string both count as having no password, so either one
                // blocks the picker.
                var pw: String? = SettingsStore.getString("password")
                if (pw == null || pw.isEmpty()) {
                    val quitDialog = NoPasswordDialog(this@LauncherIconActivity)
                    quitDialog.setListener(object : NoPasswordDialog.ConfirmListener {
                        override fun onConfirm() {
                            ActivityUtils.start(
                                this@LauncherIconActivity,
                                PasswordChangeActivity::class.java,
                                emptyArray()
                            )
                            // Finishing here takes this screen off the back stack, so leaving the
                            // password screen does not return to it.
                            finish()
                        }
                    })
                    quitDialog.show()
                    // Ends the click handler at this point, so the logo picker never opens while
                    // no password is saved.
                    return@click
                }
                val logoPickerDialog = LogoPickerDialog(this@LauncherIconActivity)
                logoPickerDialog.setOnLogoSelectedListener(object : LogoPickerDialog.OnLogoSelectedListener {
                        override fun onSelected(bean: CornerType) {
                            // Stored before the delay so that applyLauncherIcon, which runs later
                            // and takes no arguments, can read the choice.
                            logoInfo = bean
                            // 显示loading框
                            showLoadingDialog()

                            // The runnable is posted to the main looper, not tied to this
                            // activity, so it still runs after 2000 ms even if the screen has been
                            // finished. It dismisses the loading dialog first and then switches
                            // the components.
                            Handler(Looper.getMainLooper()).postDelayed({
                                loadingDialog?.dismiss()

                                applyLauncherIcon()
                            }, 2000)

                        }
                    })
                logoPickerDialog.show()


        }

    }

    /**
     * Disables every launcher entry by its fully qualified class name. The first one sits in the
     * ifusjdj package and the other eight in fbvnxj. DONT_KILL_APP keeps the process running while
     * the component state changes. These names must match exactly the ones that applyLauncherIcon
     * enables.
     */
    fun disableOtherLaunchers() {
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.ifusjdj.DYSYDIOMNR"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOG"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOH"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOI"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOJ"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOK"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOL"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOM"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(
                this,
                "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMON"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /**
     * Requires logoInfo to be set, and does nothing if it is null. It disables everything first
     * and then enables one entry. For example, id 3 disables all nine and then enables DYSYDIOMOI,
     * which leaves exactly one entry active. An id outside 0 to 8 is still saved under "logo", but
     * no entry is enabled again.
     */
    fun applyLauncherIcon() {
        if (logoInfo != null) {
            // The id is saved before any component changes, so the stored value shows the choice
            // even when no branch below matches it.
            SettingsStore.put("logo", logoInfo!!.id)

            // 先禁用所有启动入口
            disableOtherLaunchers()
            // Each id from 0 to 8 maps to one component, in the same order as the list in
            // disableOtherLaunchers.
            when (logoInfo?.id) {
                // Id 0 enables the only entry in the ifusjdj package, which is the same component
                // disabled first in disableOtherLaunchers.
                0 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.ifusjdj.DYSYDIOMNR"
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                1 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOG"
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                2 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOH"
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                3 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOI"
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                4 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOJ"
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                5 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOK"
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                // The replace turns the trailing DYSYDIOML into DYSYDIOMOL, so id 6 enables
                // com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOL.
                6 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOML"
                                .replace("DYSYDIOML", "DYSYDIOMOL")
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                7 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMOM"
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                8 ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            this,
                            "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMON"
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
            }
        }
    }



    /**
     * Builds a fresh IconChangingDialog on every call and stores it in loadingDialog. The confirm
     * listener is empty, so confirming runs no code of this activity; the dialog is closed by the
     * delayed task in the picker callback.
     */
    fun showLoadingDialog() {
        loadingDialog = IconChangingDialog(this)
        loadingDialog?.setListener(object : IconChangingDialog.OnConfirmListener {
            override fun onConfirm() {
            }
        })
        loadingDialog?.show()
    }
}
