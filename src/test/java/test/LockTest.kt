/*
 * Exercises the lock features: setting, changing and removing the password, the lockout after
 * wrong entries, splash routing, the calculator screen and the launcher-icon choice. State is read
 * and written through SettingsStore under the keys "password", "password_error_time" and "logo".
 * Screens are built with Robolectric and driven by clicks and typed digits, each followed by an
 * idle of the main looper. Navigation is checked through the shadow's queue of started intents,
 * and each read takes one intent off that queue.
 */
package test

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.SettingsStore
import com.belnorex.app.ui.calculator.activity.CalculatorActivity
import com.player.app.MainActivity
import com.player.app.splash.SplashActivity
import com.sc.player.yeye.R
import com.telvitor.jjghcnmcv.gjfuka.PasswordActivity
import com.telvitor.jjghcnmcv.gjfuka.PasswordChangeActivity
import com.telvitor.jjghcnmcv.gjfuka.fbvnxj.LauncherIconActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LockTest {

    /**
     * With a null intent, Robolectric gives the activity a default intent for cls.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // idle() runs only tasks already due; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialogClick(id: Int) {
        // Acts on the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Types one digit per box. Codes longer than four characters throw on boxes[i], and shorter
     * codes fill only the first boxes. Each check below is made right after the typing idles.
     */
    private fun PasswordActivity.type(code: String) {
        val boxes = listOf(R.id.edt_password_1, R.id.edt_password_2, R.id.edt_password_3, R.id.edt_password_4)
        code.forEachIndexed { i, c -> findViewById<EditText>(boxes[i]).setText(c.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The "from" extra selects the mode; the tests use "设置密码" and "修改密码".
     */
    private fun passwordScreen(from: String): PasswordActivity {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), PasswordActivity::class.java)
        return start(PasswordActivity::class.java, intent.putExtra("from", from))
    }

    /**
     * nextStartedActivity removes the intent it returns, so successive calls give successive
     * starts and then null.
     */
    private fun Activity.started(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun setPasswordThroughSettingsConfirmAndNotice() {
        val settings = start(PasswordChangeActivity::class.java)
        // The settings screen opens PasswordActivity. Four digits there bring up a confirm dialog,
        // where tv_sure stores the code. A second dialog follows, and its bt_quit starts
        // MainActivity and finishes the screen.
        settings.click(R.id.tv_next)
        val next = settings.started()!!
        assertEquals(PasswordActivity::class.java.name, next.component!!.className)
        val screen = start(PasswordActivity::class.java, next)
        screen.type("1234")
        dialogClick(R.id.tv_sure)
        assertEquals("1234", SettingsStore.getString("password"))
        dialogClick(R.id.bt_quit)
        assertEquals(MainActivity::class.java.name, screen.started()!!.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun cancellingTheConfirmDialogKeepsNoPassword() {
        val screen = passwordScreen("设置密码")
        screen.type("1234")
        dialogClick(R.id.tv_cancel)
        // A missing key reads as an empty string. Cancelling also clears the first box, so entry
        // starts over.
        assertEquals("", SettingsStore.getString("password"))
        assertEquals("", screen.findViewById<EditText>(R.id.edt_password_1).text.toString())
    }

    @Test
    fun changeAsksForTheOldPasswordFirst() {
        SettingsStore.put("password", "1234")
        val settings = start(PasswordChangeActivity::class.java)
        // tv_cancel, the remove option, is visible once a password is stored.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.tv_cancel).visibility)
        settings.click(R.id.tv_next)
        val screen = start(PasswordActivity::class.java, settings.started())
        // On the same screen, the old code is entered first and then the new one. The new code is
        // saved without a confirm dialog.
        screen.type("1234")
        assertEquals("请输入新的4位数字密码", screen.findViewById<TextView>(R.id.tv_tip).text.toString())
        screen.type("5678")
        assertEquals("5678", SettingsStore.getString("password"))
        assertEquals(MainActivity::class.java.name, screen.started()!!.component!!.className)
    }

    @Test
    fun removeAsksToConfirm() {
        SettingsStore.put("password", "1234")
        val settings = start(PasswordChangeActivity::class.java)
        settings.click(R.id.tv_cancel)
        val screen = start(PasswordActivity::class.java, settings.started())
        screen.type("1234")
        // A correct entry alone keeps the password; only the bt_quit confirmation removes it and
        // finishes the screen.
        assertEquals("1234", SettingsStore.getString("password"))
        dialogClick(R.id.bt_quit)
        assertEquals("", SettingsStore.getString("password"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun threeWrongEntriesLockTheInputAlsoOnReopen() {
        SettingsStore.put("password", "1234")
        val screen = passwordScreen("修改密码")
        screen.type("0000")
        screen.type("0000")
        // After two wrong entries the boxes still take input; the third wrong entry locks them.
        assertTrue(screen.findViewById<EditText>(R.id.edt_password_1).isFocusable)
        screen.type("0000")
        val error = screen.findViewById<TextView>(R.id.tv_error)
        assertEquals("密码错误，请5分钟后再尝试", error.text.toString())
        assertFalse(screen.findViewById<EditText>(R.id.edt_password_1).isFocusable)
        // The stored error time is moved 61 s into the past and a new screen still opens locked.
        // After a further 240 s, a total of 301 s, a new screen accepts input again.
        SettingsStore.put("password_error_time", SettingsStore.getLong("password_error_time") - 61_000)
        val again = passwordScreen("修改密码")
        assertFalse(again.findViewById<EditText>(R.id.edt_password_1).isFocusable)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_error).visibility)
        SettingsStore.put("password_error_time", SettingsStore.getLong("password_error_time") - 240_000)
        assertTrue(passwordScreen("修改密码").findViewById<EditText>(R.id.edt_password_1).isFocusable)
    }

    @Test
    fun startWithPasswordShowsCalculatorOverMain() {
        // The guide flag is set to false before either splash screen is started.
        SettingsStore.put("isGuideFirst", false)
        val withoutPassword = start(SplashActivity::class.java)
        withoutPassword.navigateNext()
        assertEquals(MainActivity::class.java.name, withoutPassword.started()!!.component!!.className)
        // Without a password, Main is the only start.
        assertNull(withoutPassword.started())

        SettingsStore.put("password", "1234")
        val splash = start(SplashActivity::class.java)
        splash.navigateNext()
        // With a password, the calculator is started first and Main second.
        assertEquals(CalculatorActivity::class.java.name, splash.started()!!.component!!.className)
        assertEquals(MainActivity::class.java.name, splash.started()!!.component!!.className)
    }

    @Test
    fun calculatorComputesAndClosesOnThePassword() {
        SettingsStore.put("password", "1234")
        val calc = start(CalculatorActivity::class.java)
        val input = calc.findViewById<TextView>(R.id.et_ca_input)
        // Entering 12 + 30 = gives 42, and the formula line keeps "12+30=".
        listOf(R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_add, R.id.calc_btn_3, R.id.calc_btn_0, R.id.calc_btn_equal)
            .forEach { calc.click(it) }
        assertEquals("42", input.text.toString())
        assertEquals("12+30=", calc.findViewById<TextView>(R.id.tv_ca_formula).text.toString())
        // A second operator replaces the first; × and ÷ go before +: 7×6÷4+1
        listOf(R.id.calc_btn_7, R.id.calc_btn_sub, R.id.calc_btn_mul, R.id.calc_btn_6, R.id.calc_btn_div,
            R.id.calc_btn_4, R.id.calc_btn_add, R.id.calc_btn_1, R.id.calc_btn_equal).forEach { calc.click(it) }
        // The sub is replaced by mul, so the input is 7×6÷4+1. That is 42÷4 = 10.5, plus 1, giving
        // 11.5.
        assertEquals("11.5", input.text.toString())
        // This continues from 11.5; dividing by zero shows the error text instead of a number.
        calc.click(R.id.calc_btn_div)
        calc.click(R.id.calc_btn_0)
        calc.click(R.id.calc_btn_equal)
        assertEquals("错误", input.text.toString())
        // Back does not close the calculator.
        calc.onBackPressed()
        assertFalse(calc.isFinishing)
        // Entering 1, 2, 3, then erase, leaves 12. Adding 3 makes 123, which does not unlock.
        // Adding 4 makes 1234, which the display shows grouped as "1,234", yet it still matches
        // the stored "1234" and finishes the screen.
        listOf(R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3).forEach { calc.click(it) }
        calc.click(R.id.calc_btn_erase)
        calc.click(R.id.calc_btn_3)
        assertFalse(calc.isFinishing)
        calc.click(R.id.calc_btn_4)
        assertEquals("1,234", input.text.toString())
        assertTrue(calc.isFinishing)
    }

    @Test
    fun calculatorPasswordTipClosesForGood() {
        SettingsStore.put("password", "1234")
        val calc = start(CalculatorActivity::class.java)
        assertEquals(View.VISIBLE, calc.findViewById<View>(R.id.ll_top).visibility)
        // Closing the tip is persisted, so a new calculator instance starts with it hidden.
        calc.click(R.id.iv_close)
        val again = start(CalculatorActivity::class.java)
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_top).visibility)
    }

    @Test
    fun iconScreenWithoutPasswordAsksToSetOne() {
        val screen = start(LauncherIconActivity::class.java)
        // Without a password, choosing opens a dialog; bt_quit leads to PasswordChangeActivity and
        // finishes this screen.
        screen.click(R.id.ll_choose)
        dialogClick(R.id.bt_quit)
        assertEquals(PasswordChangeActivity::class.java.name, screen.started()!!.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun choosingIconThreeEnablesOnlyItsAlias() {
        SettingsStore.put("password", "1234")
        val screen = start(LauncherIconActivity::class.java)
        screen.click(R.id.ll_choose)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_logo)
        // The dialog's list has no size until it is measured and laid out, and until then it has
        // no holders for findViewHolderForAdapterPosition to return.
        list.measure(0, 0)
        list.layout(0, 0, 900, 900)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        dialogClick(R.id.bt_quit)
        // The two-second idle lets delayed work after the confirmation run before "logo" is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(3, SettingsStore.getInt("logo"))
        // Confirming again without tapping a row keeps the stored choice at 3.
        screen.click(R.id.ll_choose)
        dialogClick(R.id.bt_quit)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(3, SettingsStore.getInt("logo"))
        val pm = screen.packageManager
        // One alias in another package plus eight built from the suffixes G to N. Only the one
        // ending in DYSYDIOMOI must be enabled; every other listed alias must be disabled.
        val aliases = listOf("com.telvitor.jjghcnmcv.ifusjdj.DYSYDIOMNR") +
            "GHIJKLMN".map { "com.telvitor.jjghcnmcv.gjfuka.fbvnxj.DYSYDIOMO$it" }
        aliases.forEach {
            val expected = if (it.endsWith("DYSYDIOMOI")) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            assertEquals(it, expected, pm.getComponentEnabledSetting(ComponentName(screen, it)))
        }
    }
}
