package test

import android.os.Looper
import com.player.app.MainActivity
import com.player.app.splash.SplashActivity
import lib.account.core.AgreementState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class A6Scratch {
    @Test
    fun dbg() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        println("DBGM wv=${c.get().window.decorView.windowVisibility}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        println("DBGM2 wv=${c.get().window.decorView.windowVisibility}")
        AgreementState.getInstance().setAgreed(true)
        val s = Robolectric.buildActivity(SplashActivity::class.java).setup()
        println("DBGS wv=${s.get().window.decorView.windowVisibility}")
    }
}
