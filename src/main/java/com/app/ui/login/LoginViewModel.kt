/*
 * Runs the SMS-code and login requests in viewModelScope, so they are cancelled when the view
 * model is cleared. Each reply becomes one of three LiveData values. Only code 200 counts as
 * success; any other code posts the reply's msg, and an exception posts a fixed network-error
 * text. The screen observes the private fields through the getters.
 */
package com.app.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.client.AuthClient
import app.auth.client.api.TokenInfo
import com.renlavex.ddoziks.base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * The sign-in calls of LoginActivity: a code sent is reported through smsSent, a login through
 * loginData (its token), and every refusal or failure through message (the server's words).
 */
class LoginViewModel(private val authClient: AuthClient) : BaseViewModel() {

    private val loginData: MutableLiveData<TokenInfo?> = MutableLiveData()
    private val message: MutableLiveData<String?> = MutableLiveData()
    private val smsSent: MutableLiveData<Boolean> = MutableLiveData()

    fun getLoginData(): LiveData<TokenInfo?> = loginData

    fun getMessage(): LiveData<String?> = message

    fun getSmsSent(): LiveData<Boolean> = smsSent

    fun sendSmsCode(params: Map<String, Any>, phone: String, type: String) {
        // Setting value directly is allowed because viewModelScope runs on the main thread.
        viewModelScope.launch {
            try {
                val response = authClient.sendSmsCode(params, phone, type)
                // smsSent only ever receives true, and a newly attached observer gets that last
                // value again.
                if (response.code == 200) smsSent.value = true else message.value = response.msg
            } catch (e: Exception) {
                message.value = "网络请求错误，请检查网络状态"
            }
        }
    }

    fun login(params: Map<String, Any>, phone: String, code: String) {
        viewModelScope.launch {
            try {
                val response = authClient.login(params, phone, code)
                // A 200 reply without data also counts as failure, so message receives msg, which
                // may be null.
                if (response.code == 200 && response.data != null) loginData.value = response.data
                else message.value = response.msg
            } catch (e: Exception) {
                message.value = "网络请求错误，请检查网络状态"
            }
        }
    }
}
