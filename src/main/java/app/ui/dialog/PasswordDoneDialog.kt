/*
 * Shows a one-button notice and loads an ad into it on setup; tapping the button notifies the
 * registered callback and closes the dialog.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.sc.player.yeye.R

import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog

class PasswordDoneDialog(
    context: Context
) : BaseDialog(context) {

    interface QuitCallback {
        fun onQuit()
    }

    private var listener: QuitCallback? = null

    // 创建时传入的 Activity，用于加载广告
    private var mContext: Context? = context

    fun setQuitCallback(listener: QuitCallback) {
        this.listener = listener
    }

    // 布局资源 id
    override fun getLayoutId() = 2131427404

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // mContext comes from the constructor and must be an Activity, or this cast throws
        // ClassCastException.
        AdLoader.loadAd(mContext as Activity,findViewById<FrameLayout>(R.id.fl_container),1)
        val btQuit = findViewById<TextView>(R.id.bt_quit)
        btQuit.setOnClickListener {
            onQuitClick(it)
        }
    }

    override val title: Nothing? = null

    override val subtitle: Nothing? = null

    override val dimAmount = 0.8f

    private fun onQuitClick(view: View) {
        // onQuit runs before dismiss and is skipped if no callback is set, so the button then only
        // closes the dialog.
        listener?.onQuit()
        dismiss()
    }
}
