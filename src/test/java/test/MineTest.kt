/*
 * Robolectric tests that drive the start screen, the Mine tab and the web screen against a local
 * HTTP stub server. Before building any activity, each test calls serve, which starts StubServer
 * and sets the app.baseUrl system property to the server's base URL; stop shuts the server down
 * and clears the property after every test. mine() marks the agreement as given, builds
 * MainActivity and clicks its second tab to reach AccountSettingsFragment. tap clicks a row in
 * that fragment and advances the main looper. Server answers arrive on other threads, so the tests
 * poll with waitUntil rather than a single idle.
 */
package test

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.common.util.SettingsStore
import app.core.common.PrivacyDialog
import app.ui.common.web.WebActivity
import com.player.app.MainActivity
import com.player.app.mine.AccountSettingsFragment
import com.player.app.splash.SplashActivity
import com.sc.player.yeye.R
import com.sun.net.httpserver.HttpServer
import lib.account.core.AgreementState
import lib.dialog.core.DeregisterDialog
import lib.dialog.core.UpdateDialog
import lib.util.core.VersionUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.File
import java.time.Duration

/** Start (agreement links), Mine tab and web screen against the stub server. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    /**
     * Set by serve and stopped in stop; the update test stops it itself and sets it to null, so
     * stop skips it.
     */
    private var server: HttpServer? = null

    private fun serve(data: File = File("stubs/server/data.json")): String {
        server = StubServer.start(0, data)
        // The port is read from the address the server actually bound, so base always names where
        // the stub listens.
        val base = "http://127.0.0.1:${server!!.address.port}/"
        System.setProperty("app.baseUrl", base)
        return base
    }

    @After
    fun stop() {
        server?.stop(0)
        // Cleared so that the next test does not start with a base URL whose server is already
        // gone.
        System.clearProperty("app.baseUrl")
    }

    /**
     * Runs the main looper's due tasks and moves its clock ahead by ms; the default 0 runs only
     * what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** MainActivity with the Mine tab chosen, as a user reaches it. */
    private fun mine(): Pair<MainActivity, AccountSettingsFragment> {
        AgreementState.getInstance().setAgreed(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // ll_two is the second tab; the idle after the click lets the fragment switch run, so the
        // fragment list below holds the Mine fragment.
        activity.findViewById<View>(R.id.ll_two).performClick()
        idle()
        // single() fails the test if the tab shows no AccountSettingsFragment or more than one.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<AccountSettingsFragment>().single()
    }

    private fun AccountSettingsFragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // The looper clock moves 600 ms after each click, so work the click posts with a delay up
        // to that long has run before the test checks.
        idle(600)
    }

    @Test
    fun startStoresServedLinksAndMineRowsOpenThemInTheWebScreen() {
        val base = serve()
        AgreementState.getInstance().setAgreed(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The test waits on the detailed-list link only and then asserts the other three at once,
        // so it expects all four to be stored no later than this one.
        waitUntil { SettingsStore.getString("detailed_list_agreement") == base + "pages/detailed_list.html" }
        assertEquals(base + "pages/privacy.html", SettingsStore.getString("privacy_agreement"))
        assertEquals(base + "pages/user.html", SettingsStore.getString("user_agreement"))
        assertEquals(base + "pages/sdk_list.html", SettingsStore.getString("sdk_list_agreement"))

        val (activity, fragment) = mine()
        for ((row, page, title) in listOf(
            Triple(R.id.tv_privacy, "privacy.html", "隐私协议"),
            Triple(R.id.rl_mine_detailed, "detailed_list.html", "收集个人信息明示清单"),
        )) {
            fragment.tap(row)
            // nextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the screen its own tap started.
            val intent = shadowOf(activity).nextStartedActivity
            val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            assertEquals(base + "pages/" + page, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text.toString())
        }
    }

    @Test
    fun baiduChannelKeepsFixedLinks() {
        serve()
        val app = RuntimeEnvironment.getApplication()
        // Puts CHANNEL=baidu into the application's manifest meta-data before the splash is built.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "baidu")
        AgreementState.getInstance().setAgreed(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Long enough for a server answer to be stored, had the request been sent.
        repeat(30) { Thread.sleep(100); idle() }
        assertTrue(SettingsStore.getString("user_agreement").startsWith("https://h5.agreements.example/"))
        assertTrue(SettingsStore.getString("detailed_list_agreement").startsWith("https://h5.agreements.example/"))
    }

    @Test
    fun updateCheckShowsDialogOnlyForNewerServedVersion() {
        val data = File.createTempFile("stub", ".json").apply { deleteOnExit() }
        // Rewrites the data file with one config whose configValue is itself JSON text, escaped as
        // a string. For example, version("99.0.0") yields the versionId 99.0.0 with mustUpdate
        // "0". The same server keeps running while the file changes between taps.
        fun version(v: String) = data.writeText(
            """{"configs":[{"configKey":"version_message_info","status":1,"configValue":""" +
                "\"{\\\"versionId\\\":\\\"$v\\\",\\\"versionBody\\\":\\\"b\\\",\\\"downloadUrl\\\":\\\"u\\\",\\\"mustUpdate\\\":\\\"0\\\"}\"}]}"
        )
        // 99.0.0 is set above the app's own version name, so the first tap should bring up
        // UpdateDialog.
        version("99.0.0")
        serve(data)
        val (_, fragment) = mine()
        fragment.tap(R.id.rl_update)
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        ShadowDialog.getLatestDialog().dismiss()

        // Serving the installed version name should give the already-latest toast instead of a
        // dialog.
        version(VersionUtils.getVersionName())
        fragment.tap(R.id.rl_update)
        waitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }

        // Without the reset, the second wait would pass on the toast left from the previous tap.
        ShadowToast.reset()
        server!!.stop(0)
        // Nulled after the manual stop so that stop does not stop it again; with no server
        // running, the check is expected to end in the same toast.
        server = null
        fragment.tap(R.id.rl_update)
        waitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        // The latest dialog is still the dismissed UpdateDialog from the first tap, so a new
        // update dialog shown here would fail this check.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun withdrawAndDeregisterLogOutAndExitAfterThreeSeconds() {
        serve()
        for (confirmations in listOf(1, 2)) {
            // Set again on each pass because the previous pass logs out; mine() likewise restores
            // the agreement that the previous pass cleared.
            SettingsStore.put("is_login", true)
            val (activity, fragment) = mine()
            // One pass uses rl_delete_user with a single PrivacyDialog confirmation; the other
            // uses rl_delete2 with two DeregisterDialog confirmations, each read as the latest
            // dialog.
            fragment.tap(if (confirmations == 1) R.id.rl_delete_user else R.id.rl_delete2)
            repeat(confirmations) {
                val dialog = ShadowDialog.getLatestDialog()
                assertTrue(if (confirmations == 1) dialog is PrivacyDialog else dialog is DeregisterDialog)
                dialog.findViewById<View>(R.id.tv_sure).performClick()
                idle()
            }
            assertTrue(ShadowToast.getTextOfLatestToast().contains("3s后将自动退出应用"))
            idle(2900)
            // The clock moves 2900 ms and then 200 more past the last confirmation, so the finish
            // must fall inside that last 200 ms window.
            assertFalse(activity.isFinishing)
            idle(200)
            assertTrue(activity.isFinishing)
            assertFalse(AgreementState.getInstance().isAgreed())
            assertFalse(SettingsStore.getBoolean("is_login"))
        }
    }
}
