package com.viewmodel.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.client.MainRepository
import com.calnetor.iksjik.FeedbackRequest
import com.renlavex.ddoziks.base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Sends the feedback form to the server; the server's answer (its message), or the failure, is
 * published for the screen to show.
 */
class FeedbackViewModel(private val repository: MainRepository) : BaseViewModel() {

    private val result: MutableLiveData<String> = MutableLiveData()

    fun resultLiveData(): LiveData<String> = result

    fun submit(request: FeedbackRequest) {
        viewModelScope.launch {
            result.value = try {
                // A reply with no msg publishes an empty string. An exception publishes a fixed
                // failure text.
                repository.submitFeedback(request).msg ?: ""
            } catch (e: Exception) {
                "提交失败，请检查网络状态"
            }
        }
    }
}
