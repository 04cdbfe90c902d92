package test

import android.os.Looper
import android.view.View
import app.common.util.SettingsStore
import app.core.common.click
import com.app.ui.login.LoginActivity
import com.app.ui.login.LoginViewModel
import com.player.app.MainActivity
import com.player.app.ui.FeedbackActivity
import com.renlavex.ddoziks.FileViewModel
import com.telvitor.jjghcnmcv.gjfuka.HomeFragment
import com.telvitor.jjghcnmcv.gjfuka.PrivateFilesActivity
import com.viewmodel.feedback.FeedbackViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlumbingTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun settingsValueIsWrittenToDiskForTheNextStart() {
        SettingsStore.put("password", "1234")
        SettingsStore.put("logo", 3)
        SettingsStore.put("hidePasswordTip", true)
        idle()
        // What the next start reads: the store's file, not this process's memory.
        val app = RuntimeEnvironment.getApplication()
        val xml = File(app.dataDir, "shared_prefs/settings.xml").readText()
        assertTrue(xml, xml.contains("<string name=\"password\">1234</string>"))
        assertTrue(xml, xml.contains("<int name=\"logo\" value=\"3\" />"))
        assertTrue(xml, xml.contains("<boolean name=\"hidePasswordTip\" value=\"true\" />"))
        assertEquals("1234", SettingsStore.getString("password"))
        assertEquals(0, SettingsStore.getInt("missing"))
    }

    @Test
    fun screensGetTheirViewModelsThroughKoin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        assertTrue(home.viewModel is FileViewModel)
        // Screens subscribed to EventBus (and registered again by BaseActivity) still open.
        val files = Robolectric.buildActivity(PrivateFilesActivity::class.java).setup().get()
        assertTrue(files.viewModel is FileViewModel)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(login.viewModel is LoginViewModel)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        assertTrue(feedback.viewModel is FeedbackViewModel)
    }

    @Test
    fun clickIgnoresASecondTapWithin500Ms() {
        var taps = 0
        val view = View(RuntimeEnvironment.getApplication())
        view.click { taps++ }
        view.performClick()
        view.performClick()
        assertEquals(1, taps)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        assertEquals(2, taps)
    }
}
