/*
 * Shows a short toast through the application context, without needing an activity.
 */
package app.util.common

import android.widget.Toast
import com.app.main.AppApplication

object ToastUtils {

    fun show(msg: CharSequence) {
        Toast.makeText(AppApplication.instance.context(), msg, Toast.LENGTH_SHORT).show()
    }
}
