package lib.ext.view

import android.widget.TextView

/** Sets the text colour (a colour value, not a resource id). */
fun TextView.setColor(color: Int) {
    // No resource lookup happens here; resolve R.color ids with getColor before calling.
    setTextColor(color)
}
