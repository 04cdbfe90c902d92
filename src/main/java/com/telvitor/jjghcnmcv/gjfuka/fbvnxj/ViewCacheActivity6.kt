package com.telvitor.jjghcnmcv.gjfuka.fbvnxj

import android.view.View
import com.player.app.splash.SplashActivity

class ViewCacheActivity6 : SplashActivity() {

    /**
     * Keyed by view id; nothing ever removes an entry, so a view stays cached for this activity's
     * lifetime.
     */
    var cachedViews = mutableMapOf<Int, View>()

    // Looks a view up once and keeps it; ids without a view are not cached.
    override fun findCachedView(id: Int): View? {
        return cachedViews.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

}
