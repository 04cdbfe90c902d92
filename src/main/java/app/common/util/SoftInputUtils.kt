package app.common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/** Keeps the soft keyboard off a screen whose input comes from its own keys. */
object SoftInputUtils {

    /** Hides the soft keyboard whenever the view (e.g. the screen's root) is touched. */
    @SuppressLint("ClickableViewAccessibility")
    fun attach(activity: Activity, view: View) {
        // Returning false leaves the touch to the view, so clicks and scrolling still work.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) hide(activity)
            false
        }
    }

    /** false: the window never shows the soft keyboard; true: the default behaviour. */
    fun setEnabled(activity: Activity, enabled: Boolean) {
        activity.window.setSoftInputMode(
            if (enabled) WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
            else WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        // The mode only affects later focus, so an already open keyboard is closed here.
        if (!enabled) hide(activity)
    }

    fun hide(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's token covers the whole window, whichever field has focus.
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }
}
