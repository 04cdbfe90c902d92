package common.util.helper

import android.view.View
import app.core.common.click

/** The folder screen's name for the debounced click of app.core.common.click. */
object ClickUtil {
    interface OnClickCallback {
        fun onClick()
    }

    fun setOnClick(view: View, callback: OnClickCallback) = view.click { callback.onClick() }
}
