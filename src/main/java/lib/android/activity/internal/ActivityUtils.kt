/*
 * Builds an explicit intent for the given activity class, copies the extras onto it and starts it
 * from the given context.
 */
package lib.android.activity.internal

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts an activity with the given extras. */
object ActivityUtils {
    fun start(context: Context, cls: Class<out Activity>, params: Array<Pair<String, Any?>>) {
        val intent = Intent(context, cls)
        for ((key, value) in params) {
            // Only Int, Boolean and String values become extras; null values and any other types
            // are skipped without an error.
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
            }
        }
        context.startActivity(intent)
    }
}
