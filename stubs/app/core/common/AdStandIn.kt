// Stand-in for the ad SDK: banners leave their container empty and "then" calls run their callback at once.
package app.core.common

import android.app.Activity
import android.view.ViewGroup

object AdLoader {

    fun loadAd(activity: Activity, container: ViewGroup? = null, type: Int = 0) {
    }

    fun loadBanner(activity: Activity, container: ViewGroup?, type: Int = 0) {
        loadAd(activity, container, type)
    }

    fun load(activity: Activity, container: ViewGroup?) {
        loadAd(activity, container)
    }

    fun checkAdThen(activity: Activity, block: () -> Unit) {
        block()
    }

    fun showInterstitial(activity: Activity, adUnitId: String, height: Int = 0, block: () -> Unit) {
        block()
    }

    fun showThen(activity: Activity, block: () -> Unit) {
        block()
    }

    fun getAdUnitId(): String = ""
}
