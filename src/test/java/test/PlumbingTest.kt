package test

import android.os.Looper
import android.view.View
import app.common.util.SettingsStore
import app.core.common.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
