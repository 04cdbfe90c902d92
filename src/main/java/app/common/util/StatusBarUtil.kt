package app.common.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * The status bar is drawn over the content (see BaseActivity), so a top bar is padded by its height.
 */
object StatusBarUtil {

    fun applyStatusBarPadding(activity: Activity, view: View) {
        val height = ImmersionBar.getStatusBarHeight(activity)
        // Adds to the existing top padding, so calling it twice on one view adds the height twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** dark = dark status-bar text (for a light background). */
    fun setLightMode(activity: Activity, dark: Boolean) {
        // init() applies the setting; without it the font colour does not change.
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
