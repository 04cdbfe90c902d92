package lib.account.core

import app.common.util.SettingsStore

/**
 * The login state that LoginActivity stores as is_login.
 */
object LoginManager {
    fun setLoggedIn(loggedIn: Boolean) {
        // The key must stay "is_login", because the login state is read back under it.
        SettingsStore.put("is_login", loggedIn)
    }
}
