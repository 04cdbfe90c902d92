/*
 * A function object that returns a new default Gson on every call.
 */
package app.core.common

import com.google.gson.Gson

object GsonFactory : () -> Gson {
    override fun invoke(): Gson = Gson()
}
