/*
 * Converts dp to whole pixels using the app's display density, rounded.
 */
package app.common.util

import com.app.main.AppApplication

object DimenUtils {

    fun dp2px(dp: Float): Int =
        (dp * AppApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
}
