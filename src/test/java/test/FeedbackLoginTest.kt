/*
 * Drives the feedback and login screens end to end against a local stub HTTP server. Results are
 * read from toasts, views, the stub's stored feedback and the settings store. Each test starts a
 * fresh server on a free port and points the app at it through the app.baseUrl system property,
 * which ApiClient.baseUrl reads before the string resource; @After stops the server and clears the
 * property. The type and click helpers idle the main looper after each action, so posted UI work
 * has run before the next assertion.
 */
package test

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.common.util.SettingsStore
import com.app.ui.login.LoginActivity
import com.player.app.ui.FeedbackActivity
import com.sc.player.yeye.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedbackLoginTest {

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; the stub answers from the data file.
        server = StubServer.start(0, File("stubs/server/data.json"))
        System.setProperty("app.baseUrl", "http://127.0.0.1:${server.address.port}/")
        // Cleared so each test sees only the feedback it sent itself.
        StubServer.feedback.clear()
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("app.baseUrl")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        idle()
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun feedbackRefusesBadPhoneAndEmptyContent() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.type(R.id.et_idea, "导入的视频无法播放")
        // The counter shows the content length over the 200 limit; the typed text is 9 characters
        // long.
        assertEquals("9/200", a.text(R.id.tv_number))
        // Eleven digits, but refused as a phone number, while 13812345678 below is accepted.
        a.type(R.id.et_phone, "12345678901")
        a.click(R.id.tv_commit)
        assertEquals("请输入正确的手机号码", toast())
        a.type(R.id.et_phone, "13812345678")
        // Content made only of spaces counts as empty.
        a.type(R.id.et_idea, "   ")
        a.click(R.id.tv_commit)
        assertEquals("反馈内容或者联系人不能为空", toast())
        // Gives any stray request time to reach the server before the test checks that none
        // arrived.
        Thread.sleep(200)
        assertTrue(StubServer.feedback.isEmpty())
        assertFalse(a.isFinishing)
    }

    @Test
    fun feedbackReachesServerAndScreenShowsAnswerAndCloses() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Checking a type button recolours it to the checked colour and the others to the normal
        // colour; this choice is sent as feedbackType 3.
        a.findViewById<RadioButton>(R.id.rb_gz).isChecked = true
        assertEquals(a.getColor(R.color.feedback_type_checked), a.findViewById<RadioButton>(R.id.rb_gz).currentTextColor)
        assertEquals(a.getColor(R.color.feedback_type_normal), a.findViewById<RadioButton>(R.id.rb_jy).currentTextColor)
        a.type(R.id.et_idea, "希望增加夜间模式")
        a.type(R.id.et_phone, "13812345678")
        a.click(R.id.tv_commit)
        // Submission runs in a coroutine and makes a real network call, so the test waits for the
        // screen to finish instead of idling once.
        waitUntil { a.isFinishing }
        assertEquals("提交成功", toast())
        // Exactly one request body arrived, and it carries the content, type, phone and app source
        // fields.
        val kept = StubServer.feedback.single()
        assertTrue(kept, kept.contains("\"content\":\"希望增加夜间模式\"") && kept.contains("\"feedbackType\":3") &&
            kept.contains("\"contactInformation\":\"13812345678\"") && kept.contains("\"appSource\":\"yybfq\""))
    }

    @Test
    fun feedbackWithServerDownShowsFailureAndCloses() {
        // The server is stopped before the screen opens, so the submit fails and FeedbackViewModel
        // publishes its failure text.
        server.stop(0)
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.type(R.id.et_idea, "反馈")
        a.type(R.id.et_phone, "13812345678")
        a.click(R.id.tv_commit)
        waitUntil { a.isFinishing }
        assertEquals("提交失败，请检查网络状态", toast())
    }

    @Test
    fun contactDialogCopiesQqNumber() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.click(R.id.tv_lxkf)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_copy).performClick()
        val cm = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts the contact number on the clipboard and confirms with a toast.
        assertEquals("123456789", cm.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", toast())
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun loginNeedsTickSendsCodeWithCountdownAndLogsIn() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.type(R.id.et_phone, "13812345678")
        a.type(R.id.et_sms, "12")
        // A 2-digit code keeps the login button disabled; 4 digits enable it.
        assertFalse(a.findViewById<View>(R.id.tv_btn).isEnabled)
        a.type(R.id.et_sms, "1234")
        assertTrue(a.findViewById<View>(R.id.tv_btn).isEnabled)
        a.click(R.id.tv_btn)
        // While the agreement is not ticked, a login tap only shows a toast.
        assertEquals("登录需要同意用户协议", toast())

        a.click(R.id.tv_get_sms)
        // The countdown starts at 59s right after the tap.
        assertEquals("重新获取（59s）", a.text(R.id.tv_get_sms))
        waitUntil { toast() == "短信发送成功" }
        // After 10 seconds of looper time the label reads 49s, and tapping again does not restart
        // the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        a.click(R.id.tv_get_sms)
        assertEquals("重新获取（49s）", a.text(R.id.tv_get_sms))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49))
        // After 49 more seconds the countdown has run out and the label is back to its idle text.
        assertEquals("重新获取", a.text(R.id.tv_get_sms))

        a.click(R.id.iv_select_agree)
        a.click(R.id.tv_btn)
        waitUntil { a.isFinishing }
        // On success the screen finishes with result code 200 and stores the login flag, the phone
        // and a non-empty token.
        assertEquals(200, shadowOf(a).resultCode)
        assertTrue(SettingsStore.getBoolean("is_login"))
        assertEquals("13812345678", SettingsStore.getString("login_phone"))
        assertTrue(SettingsStore.getString("login_token").isNotEmpty())
    }
}
