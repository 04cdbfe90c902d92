package com.belnorex.app.ui.calculator

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The calculator's display: typed into only by the calculator keys, never by the soft keyboard. */
class CalcEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    init {
        // Focus and the cursor still work; only the soft keyboard is kept closed.
        showSoftInputOnFocus = false
    }
}
