/*
 * Checks the app's dialogs in Robolectric against a plain host activity. It tests that each
 * confirm button reaches its listener in order, that a refused permission leads to the app's
 * settings page, and that a forced update dialog cannot be closed. Buttons are pressed through the
 * tap helper, which clicks a view by id inside the dialog.
 */
package test

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.common.PrivacyDialog
import app.core.common.showSettingsDialog
import app.main.core.ui.dialog.IconPromptDialog
import app.ui.dialog.ImportTypeDialog
import app.ui.dialog.RenameDialog
import com.sc.player.yeye.R
import lib.dialog.core.UpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * A bare Activity is enough to host dialogs; JUnit builds a new one for each test method.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun confirmCallsTheDialogsListener() {
        // Each listener appends a tag, so the final assertion checks both which callbacks ran and
        // their order.
        val calls = mutableListOf<String>()
        IconPromptDialog(activity).apply {
            setOnConfirmListener(object : IconPromptDialog.ConfirmListener {
                override fun onConfirm() { calls += "exit" }
            })
            show()
            tap(R.id.bt_quit)
            assertFalse(isShowing)
        }
        // Type 2 puts the video wording on the import button and a dim amount of 0.8; tapping
        // import calls onConfirm, never create.
        ImportTypeDialog(activity, 2).apply {
            setConfirmListener(object : ImportTypeDialog.ConfirmListener {
                override fun onConfirm() { calls += "import" }
                override fun create() { calls += "create" }
            })
            show()
            assertEquals("导入视频", findViewById<TextView>(R.id.tv_import).text.toString())
            assertEquals(0.8f, window!!.attributes.dimAmount, 0.001f)
            tap(R.id.tv_import)
        }
        RenameDialog(activity, "abc").apply {
            setListener(object : RenameDialog.ConfirmListener {
                override fun confirm(name: String) { calls += "rename:$name" }
            })
            show()
            // The counter shows the starting name's length over a limit of 12, so abc gives 3/12.
            assertEquals("3/12", findViewById<TextView>(R.id.tv_number).text.toString())
            findViewById<EditText>(R.id.edt_name).setText("")
            // An empty name is refused: there is no callback and the dialog stays open.
            tap(R.id.tv_sure)
            assertTrue(isShowing)
            findViewById<EditText>(R.id.edt_name).setText("new")
            tap(R.id.tv_sure)
            assertFalse(isShowing)
        }
        PrivacyDialog(activity).apply {
            setConfirmListener(object : PrivacyDialog.ConfirmListener {
                override fun onConfirm() { calls += "privacy" }
            })
            show()
            // The privacy text must contain the app name from resources.
            assertTrue(findViewById<TextView>(R.id.tv_content).text.contains(activity.getString(R.string.app_name)))
            tap(R.id.tv_sure)
        }
        assertEquals(listOf("exit", "import", "rename:new", "privacy"), calls)
    }

    @Test
    fun refusedPermissionOffersAppSettings() {
        // showSettingsDialog does not return its dialog, so the test takes the latest dialog from
        // Robolectric.
        showSettingsDialog(activity)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.tap(R.id.tv_sure)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.action)
        // The settings page is started for a result with request code 799.
        assertEquals(799, started.requestCode)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun forcedUpdateHasNoCancelAndStaysOpenAfterDownload() {
        // mustUpdate "1" makes this a forced dialog.
        val forced = UpdateDialog(activity, "2.0.0", "notes", "http://127.0.0.1/app.apk", "1")
        forced.show()
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tv_cancel).visibility)
        forced.tap(R.id.tv_sure)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://127.0.0.1/app.apk", intent.dataString)
        // Still showing after the download link is started.
        assertTrue(forced.isShowing)
    }
}
