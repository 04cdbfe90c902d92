package com.common.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.common.util.SoftInputUtils

/** Soft keyboard helpers of the password screen. */
object ActivityHelper {

    /** Locks the screen's input: the focus is dropped and the soft keyboard hidden. */
    fun lock(activity: Activity) {
        activity.currentFocus?.clearFocus()
        SoftInputUtils.hide(activity)
    }

    /** Focuses the view and shows the soft keyboard for it once it is laid out. */
    fun showKeyboard(view: View) {
        view.requestFocus()
        // Posted so the request runs after focus and layout have settled, because an immediate
        // showSoftInput can be ignored.
        view.post {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
