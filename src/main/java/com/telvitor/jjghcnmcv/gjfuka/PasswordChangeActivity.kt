/*
 * Screen that leads into setting or changing a password. initViews records the isFirst1 flag, pads
 * the top bar for the status bar and reads the stored password. When a password is stored, it
 * relabels the next button and shows the cancel button. Each button opens PasswordActivity with
 * its own label as the "from" extra, then finishes this screen.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import com.sc.player.yeye.R
import app.core.common.click
import app.common.util.StatusBarUtil
import app.common.util.SettingsStore
import org.jetbrains.anko.startActivity

class PasswordChangeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_password_change
    }

    override fun initViews(savedInstanceState: Bundle?) {
        SettingsStore.put("isFirst1", true)
        val rlTop = findViewCached<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.applyStatusBarPadding(this, rlTop)
        StatusBarUtil.setLightMode(this, false)
        val password = SettingsStore.getString("password")
        if (!password.isNullOrEmpty()) {
            // This label is also the "from" value sent below, so changing the text changes what
            // PasswordActivity receives.
            findViewCached<TextView>(R.id.tv_next).text = "修改密码"
            findViewCached<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        }
        findViewCached<ImageView>(R.id.iv_back).click {
                finish()
        }
        findViewCached<TextView>(R.id.tv_next).click {
                // The label is read at click time: 修改密码 when a password is stored, otherwise the
                // layout's text.
                this@PasswordChangeActivity.startActivity<PasswordActivity>("from" to findViewCached<TextView>(R.id.tv_next).text.toString())
                finish()
        }
        findViewCached<TextView>(R.id.tv_cancel).click {
                this@PasswordChangeActivity.startActivity<PasswordActivity>("from" to findViewCached<TextView>(R.id.tv_cancel).text.toString())
                finish()
        }
    }

    override fun initData() {

    }

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * The cast is unchecked, so T must match the view's real type, or a ClassCastException occurs
     * where the result is used.
     */
    private fun <T : View> findViewCached(viewId: Int): T {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(viewId) {
            findViewById(viewId)
        } as T
    }
}
