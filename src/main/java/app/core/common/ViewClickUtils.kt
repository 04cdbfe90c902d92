package app.core.common

import android.view.View

/** The private files screen's name for the debounced click of [click]. */
object ViewClickUtils {
    interface OnClickListener {
        fun onClick()
    }

    fun setOnClick(view: View, listener: OnClickListener) = view.click { listener.onClick() }
}
