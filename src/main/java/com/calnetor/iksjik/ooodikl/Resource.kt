/*
 * Models an operation result as one of three cases: a non-null success value, a caught exception,
 * or a plain error message. Error cases use Nothing, so they fit any Resource<T>.
 */
package com.calnetor.iksjik.ooodikl

sealed class Resource<out T> {
    data class Success<out T : Any>(val data: T) : Resource<T>()
    data class Error(val exception: Exception) : Resource<Nothing>()
    data class ErrorMessage(val message: String) : Resource<Nothing>()

    /**
     * ErrorMessage prints its bare message, without the wrapper the other two cases add.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
