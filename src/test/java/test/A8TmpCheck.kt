package test

import android.os.Looper
import app.common.util.SettingsStore
import com.player.app.splash.SplashActivity
import lib.account.core.AgreementState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class A8TmpCheck {
    @Test
    fun run() {
        AgreementState.getInstance().setAgreed(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val end = System.currentTimeMillis() + 8000
        while (SettingsStore.getString("detailed_list_agreement").isEmpty() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        println("A8CHECK " + SettingsStore.getString("user_agreement") + " " + SettingsStore.getString("detailed_list_agreement"))
    }
}
