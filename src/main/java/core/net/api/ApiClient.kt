package core.net.api

import app.auth.client.api.ApiService
import app.core.common.CookieJarHolder
import com.app.main.AppApplication
import com.sc.player.yeye.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one client of the app's server. The base URL is a setting: the system property app.baseUrl
 * when set (e.g. -Dapp.baseUrl=http://127.0.0.1:8866/), else the string resource base_url.
 * type names the server; 1, the app's server, is the only one.
 */
class ApiClient(type: Int) {

    /**
     * Builds a new Retrofit on each call. The HTTP client is shared.
     */
    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(http)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        // One OkHttpClient serves every ApiClient, so connections and the cookie jar are shared.
        private val http: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .cookieJar(CookieJarHolder.cookieJar)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
        }

        fun baseUrl(): String {
            // The system property takes precedence over the string resource.
            val url = System.getProperty("app.baseUrl")
                ?: AppApplication.instance.context().getString(R.string.base_url)
            // Retrofit requires a base URL ending in "/". For example, ".../api" becomes
            // ".../api/".
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
