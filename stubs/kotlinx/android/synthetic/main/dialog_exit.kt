// Replacement for the kotlinx.android.synthetic view properties of layout dialog_exit (each a findViewById).
package kotlinx.android.synthetic.main.dialog_exit

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.sc.player.yeye.R

val Dialog.fl_container: ViewGroup get() = findViewById(R.id.fl_container)

val Dialog.iv_close: View get() = findViewById(R.id.iv_close)

val Dialog.bt_quit: View get() = findViewById(R.id.bt_quit)
