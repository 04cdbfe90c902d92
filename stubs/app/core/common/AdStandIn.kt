// Stand-in for the ad SDK: banners leave their container empty and "then" calls run their callback at once.
package app.core.common

import android.app.Activity
import android.view.ViewGroup

object AdLoader {

    fun loadAd(activity: Activity, container: ViewGroup? = null, type: Int = 0) {
    }

    fun showThen(activity: Activity, block: () -> Unit) {
        block()
    }
}
