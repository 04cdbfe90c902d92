package lib.util.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the app's open activities (registered in AppApplication as activity callbacks) so the app
 * can be left in one call.
 */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Filled and emptied by the lifecycle callbacks, so it holds each created activity not yet
     * destroyed.
     */
    private val activities = mutableListOf<Activity>()

    /** Finishes every open activity, newest first. */
    fun exitApp() {
        // A reversed copy is iterated, so changes to the list meanwhile cannot disturb the loop.
        activities.reversed().forEach { it.finish() }
        // Cleared at once, so later destroy callbacks find nothing to remove.
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
