/*
 * Stores and reads typed values in the private SharedPreferences file "settings". put picks the
 * setter from the value's runtime type, and each getter reads the same key with a default. A value
 * must be read back with the getter that matches how it was stored: a Double, for example, is
 * saved as its string and only getString returns it.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences
import com.app.main.AppApplication

/**
 * The app's key-value settings, kept in the SharedPreferences file "settings" so they survive
 * restarts.
 */
object SettingsStore {

    /**
     * Fetched from the application on every access, so AppApplication.instance must already be set
     * by its onCreate before any call here.
     */
    private val prefs: SharedPreferences
        get() = AppApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // A null value removes the key, so a later getter returns its default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        editor.apply()
    }

    fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)
}
