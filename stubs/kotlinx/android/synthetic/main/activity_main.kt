// Replacement for the kotlinx.android.synthetic view properties of layout activity_main (each a findViewById).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.sc.player.yeye.R

/**
 * Every read calls findViewById again; the synthetics would cache the view per activity.
 */
val Activity.ll_one: View get() = findViewById(R.id.ll_one)

val Activity.ll_two: View get() = findViewById(R.id.ll_two)

val Activity.tv_one: TextView get() = findViewById(R.id.tv_one)

val Activity.tv_two: TextView get() = findViewById(R.id.tv_two)

val Activity.iv_one: ImageView get() = findViewById(R.id.iv_one)

val Activity.iv_two: ImageView get() = findViewById(R.id.iv_two)
