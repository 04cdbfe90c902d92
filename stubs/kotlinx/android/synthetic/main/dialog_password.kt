// Replacement for the kotlinx.android.synthetic view properties of layout dialog_password (each a findViewById).
package kotlinx.android.synthetic.main.dialog_password

import android.app.Dialog
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import com.sc.player.yeye.R

val Dialog.fl_container: ViewGroup get() = findViewById(R.id.fl_container)

val Dialog.tv_content: TextView get() = findViewById(R.id.tv_content)

val Dialog.tv_sure: View get() = findViewById(R.id.tv_sure)

val Dialog.tv_cancel: View get() = findViewById(R.id.tv_cancel)
