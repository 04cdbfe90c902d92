/*
 * Shows the about screen. initViews pads the top bar below the status bar and makes the back
 * button finish the screen. It also fills in the app name from resources and the version as "V"
 * followed by the version name, so 1.2.0 shows as V1.2.0.
 */
package com.player.app.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.common.util.StatusBarUtil
import app.core.common.click
import com.sc.player.yeye.R
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import lib.util.core.VersionUtils

/**
 * About: the app's icon, name and version.
 */
class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtil.applyStatusBarPadding(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.iv_back).click { finish() }
        findViewById<TextView>(R.id.tv_app_name).text = getString(R.string.app_name)
        findViewById<TextView>(R.id.tv_version).text = "V" + VersionUtils.getVersionName()
    }

    /**
     * Nothing to load, since initViews sets every view.
     */
    override fun initData() {}
}
