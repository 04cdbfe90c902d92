/*
 * A common ViewModel base; runRequest calls its block at once, on the caller's thread.
 */
package com.renlavex.ddoziks.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    /** Runs one request. */
    fun runRequest(block: () -> Unit) {
        block()
    }
}
