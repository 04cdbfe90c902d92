/*
 * Shows the server's version and release notes, and opens the download URL in whatever app handles
 * ACTION_VIEW. When mustUpdate is exactly "1", the dialog is made non-cancelable and the later
 * button is hidden. The update button then leaves the dialog showing, so the user cannot get past
 * it.
 */
package lib.dialog.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R

/**
 * Offers the newer version: "update now" opens the download URL. With mustUpdate "1" there is no
 * "later" button and the dialog cannot be dismissed.
 */
class UpdateDialog(
    private val activity: Activity,
    private val version: String,
    private val body: String,
    private val url: String,
    mustUpdate: String
) : BaseDialog(activity) {
    /**
     * Any other string, such as "0", makes the update optional.
     */
    private val forced = mustUpdate == "1"

    override fun getLayoutId() = R.layout.dialog_update

    override fun initView() {
        // Non-cancelable means the back key and a touch outside do not close a forced dialog.
        setCancelable(!forced)
        findViewById<TextView>(R.id.tv_title).text = activity.getString(R.string.dlg_update_title, version)
        findViewById<TextView>(R.id.tv_content).text = body
        findViewById<TextView>(R.id.tv_cancel).apply {
            visibility = if (forced) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // A forced dialog stays open after the link is opened, as DialogsTest checks.
            if (!forced) dismiss()
        }
    }
}
