// Replacement for PersistentCookieJar's SharedPrefsCookiePersistor: cookies kept in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SharedPrefsCookiePersistor(context: Context) {

    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    /** Each entry: key "url|name|hostOnly", value the cookie in Set-Cookie form, parsed back against url. */
    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val url = key.substringBefore('|').toHttpUrlOrNull()
        if (url == null || value !is String) null else Cookie.parse(url, value)
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(key(it), it.toString()) }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(key(it)) }
        editor.apply()
    }

    /**
     * Unlike the library's key, this one adds hostOnly, and values hold Set-Cookie text rather
     * than the library's serialized cookies.
     */
    private fun key(c: Cookie) =
        (if (c.secure) "https://" else "http://") + c.domain + c.path + "|" + c.name + "|" + c.hostOnly
}
