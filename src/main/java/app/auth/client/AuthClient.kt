package app.auth.client

import app.auth.client.api.ApiService

/**
 * The sign-in calls (SMS code, token, login) of the app's server; Koin builds it (app.di.modules).
 */
class AuthClient(private val api: ApiService) {

    /**
     * Passes straight to the server and returns the reply as is, so callers check its code.
     */
    suspend fun sendSmsCode(params: Map<String, Any>, phone: String, type: String) = api.sendSmsCode(params, phone, type)

    suspend fun login(params: Map<String, Any>, phone: String, code: String) = api.login(params, phone, code)
}
