// Replacement for MMKV (its native library does not load on a JVM): a key-value store backed by SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    companion object {
        private var context: Context? = null

        /** Must run once (in Application.onCreate) before defaultMMKV(); returns the storage name. */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return "mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val ctx = context ?: throw IllegalStateException("MMKV used before initialize(context) was called")
            return MMKV(ctx.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }
    }
}
