// Replacement for AndroidAutoSize's LogUtils (only e() is called): writes to the Android log.
package me.jessyan.autosize.utils

import android.util.Log

object LogUtils {
    private const val TAG = "AndroidAutoSize"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
