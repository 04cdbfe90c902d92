// Replacement for the kotlinx.android.synthetic view properties of layout activity_file_select (each a findViewById).
package kotlinx.android.synthetic.main.activity_file_select

import android.app.Activity
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sc.player.yeye.R

/**
 * Each read calls findViewById anew, with no per-activity view cache as kotlinx synthetics keep.
 */
val Activity.fl_g_a: ViewGroup get() = findViewById(R.id.fl_g_a)

val Activity.iv_back: View get() = findViewById(R.id.iv_back)

val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)

val Activity.rl_waste: View get() = findViewById(R.id.rl_waste)

val Activity.tv_clear: View get() = findViewById(R.id.tv_clear)

val Activity.tv_select_all: TextView get() = findViewById(R.id.tv_select_all)

val Activity.tv_select_count: TextView get() = findViewById(R.id.tv_select_count)
