package com.renlavex.ddoziks.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    /** Set to the message of the last request that failed. */
    val errorLiveData: MutableLiveData<String> = MutableLiveData()

    /** Runs one request; a failure is reported through errorLiveData instead of crashing the screen. */
    fun runRequest(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            errorLiveData.value = e.message ?: e.toString()
        }
    }
}
