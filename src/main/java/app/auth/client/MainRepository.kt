package app.auth.client

import app.auth.client.api.ApiService
import com.calnetor.iksjik.FeedbackRequest

/**
 * The app's other server calls (feedback); Koin builds it (app.di.modules).
 */
class MainRepository(private val api: ApiService) {

    /**
     * Returns the server's reply unchanged, so callers check its code themselves.
     */
    suspend fun submitFeedback(request: FeedbackRequest) = api.submitFeedback(request)
}
