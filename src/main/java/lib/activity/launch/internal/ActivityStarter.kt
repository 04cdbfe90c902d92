package lib.activity.launch.internal

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts an activity with string extras. */
object ActivityStarter {

    fun start(context: Context, activity: Class<out Activity>, extras: Array<Pair<String, String>>) {
        val intent = Intent(context, activity)
        extras.forEach { intent.putExtra(it.first, it.second) }
        context.startActivity(intent)
    }
}
