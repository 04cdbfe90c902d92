package core.tools.utils

import android.content.Context
import android.net.ConnectivityManager
import com.app.main.AppApplication

object NetworkUtils {

    /** True when the device has a connected network. */
    fun isConnected(): Boolean {
        val cm = AppApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network counts as not connected rather than raising an error.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
