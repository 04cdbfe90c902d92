package app.auth.client.api

import com.calnetor.iksjik.ChannelConfig
import com.calnetor.iksjik.ConfigItem
import com.calnetor.iksjik.FeedbackRequest
import com.calnetor.iksjik.ProtocolInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's server (Retrofit); built by core.net.api.ApiClient against the configured base URL.
 */
@JvmSuppressWildcards
interface ApiService {

    /** Agreement links; protocolType 1 privacy, 2 user, 7 SDK list, 8 collected-information list. */
    @GET("api/protocol/list")
    suspend fun getAgreementList(): ApiResponse<List<ProtocolInfo?>>

    /** The config entry named by configKey (e.g. version_message_info) for the channel. */
    @POST("api/config")
    suspend fun fetchConfig(@Body request: ChannelConfig): ApiResponse<ConfigItem>

    /**
     * Exchanges params for a session token; deviceId travels as a request header, not in the body.
     */
    @POST("api/token")
    suspend fun fetchToken(@Body params: Map<String, Any>, @Header("deviceId") deviceId: String): ApiResponse<TokenInfo>

    /** Sends a sign-in code to phone; type names what the code is for ("login"). */
    @POST("api/sms/send")
    suspend fun sendSmsCode(@Body params: Map<String, Any>, @Query("phone") phone: String, @Query("type") type: String): ApiResponse<Any>

    /**
     * Trades the phone number and the SMS code it received for a session token.
     */
    @POST("api/login")
    suspend fun login(@Body params: Map<String, Any>, @Query("phone") phone: String, @Query("code") code: String): ApiResponse<TokenInfo>

    /**
     * Sends the feedback form as the JSON body; the reply's payload is untyped.
     */
    @POST("api/feedback")
    suspend fun submitFeedback(@Body request: FeedbackRequest): ApiResponse<Any>
}
