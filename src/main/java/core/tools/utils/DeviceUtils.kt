package core.tools.utils

import android.provider.Settings
import com.app.main.AppApplication

/**
 * Reads through AppApplication.instance, so the application must already be created.
 */
object DeviceUtils {

    /** The device's ANDROID_ID (empty when the system has none). */
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(AppApplication.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
