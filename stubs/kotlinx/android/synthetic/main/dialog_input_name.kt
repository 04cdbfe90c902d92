// Replacement for the kotlinx.android.synthetic view properties of layout dialog_input_name (each a findViewById).
package kotlinx.android.synthetic.main.dialog_input_name

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import com.sc.player.yeye.R

val Dialog.fl_container: ViewGroup get() = findViewById(R.id.fl_container)

val Dialog.edt_name: EditText get() = findViewById(R.id.edt_name)

val Dialog.tv_number: TextView get() = findViewById(R.id.tv_number)

val Dialog.tv_sure: View get() = findViewById(R.id.tv_sure)

val Dialog.tv_cancel: View get() = findViewById(R.id.tv_cancel)
