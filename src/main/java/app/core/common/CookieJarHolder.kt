/*
 * Holds one process-wide cookie jar, created on first access. It caches cookies in memory and
 * persists them to SharedPreferences through the application context.
 */
package app.core.common

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.app.main.AppApplication

object CookieJarHolder {
    private val persistor = SharedPrefsCookiePersistor(AppApplication.instance.context())

    val cookieJar: PersistentCookieJar = PersistentCookieJar(SetCookieCache(), persistor)
}
