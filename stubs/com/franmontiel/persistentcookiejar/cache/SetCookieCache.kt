// Replacement for PersistentCookieJar's SetCookieCache: the cookies in memory, one per name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {

    private val cookies = LinkedHashMap<String, Cookie>()

    /** A new cookie replaces the one with the same name, domain, path, secure and host-only flags. */
    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[key(it)] = it }
    }

    fun removeAll(old: Collection<Cookie>) {
        old.forEach { cookies.remove(key(it)) }
    }

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()

    private fun key(c: Cookie) = "${c.name}|${c.domain}|${c.path}|${c.secure}|${c.hostOnly}"
}
