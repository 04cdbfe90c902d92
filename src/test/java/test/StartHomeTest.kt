/*
 * Robolectric tests for the start flow (the agreement dialog, the animation and the guide pages),
 * the two main tabs and the Home screen. No server is used; the tests choose a path by setting
 * AgreementState and the SettingsStore keys isGuideFirst and logo before building an activity.
 * Screens started by an activity are checked through nextStarted, which takes intents from the
 * application shadow's record, and timed steps are checked by moving the main looper's clock with
 * idle. startMain builds MainActivity and runs the looper once, and several tests call it. Tests
 * that set logo see no icon prompt, while the last test, which leaves logo unset, expects that
 * prompt.
 */
package test

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common.util.SettingsStore
import app.main.agreement.dialog.AgreementDialog
import app.main.core.ui.dialog.IconPromptDialog
import app.ui.common.web.WebActivity
import com.airbnb.lottie.LottieAnimationView
import com.player.app.MainActivity
import com.player.app.mine.AccountSettingsFragment
import com.player.app.splash.SplashActivity
import com.sc.player.yeye.R
import com.telvitor.jjghcnmcv.gjfuka.HomeFragment
import com.telvitor.jjghcnmcv.gjfuka.LocalVideoActivity
import com.telvitor.jjghcnmcv.gjfuka.PasswordChangeActivity
import com.telvitor.jjghcnmcv.gjfuka.PrivateFilesActivity
import com.telvitor.jjghcnmcv.gjfuka.fbvnxj.LauncherIconActivity
import data.repository.local.FileRepository
import lib.account.core.AgreementState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Start (agreement, animation, guide), main tabs and the Home screen. */
@RunWith(RobolectricTestRunner::class)
class StartHomeTest {

    /**
     * Runs the main looper's due tasks and moves its clock ahead by ms; the default 0 runs only
     * what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Each call removes one recorded started-activity intent and returns it, or returns null when
     * none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * The idle after setup runs what creation posted to the main looper before the test inspects
     * the screen.
     */
    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    @Test
    fun launcherFirstStartAsksForAgreementAndDisagreeClosesTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() requires exactly one launcher entry. targetActivity is filled only for an
        // activity-alias, so the launcher entry must be an alias, or Class.forName below fails.
        val target = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.targetActivity
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, launcher).setup().get()
        assertTrue(splash is SplashActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AgreementDialog && dialog.isShowing)
        // tv_cancel is the disagree button; it must finish the splash and leave the agreement
        // unset.
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementState.getInstance().isAgreed())
        // Four seconds pass with nothing started, so a disagree does not move on to the main
        // screen later either.
        idle(4000)
        assertNull(nextStarted())
    }

    @Test
    fun agreePlaysTheAnimationThenTheGuideThenMainWithHomeSelected() {
        // No agreement is set first, so the agreement dialog is expected and tv_agree is clicked
        // on it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementState.getInstance().isAgreed())
        val ani = splash.findViewById<LottieAnimationView>(R.id.iv_ani)
        assertEquals(View.VISIBLE, ani.visibility)
        val end = System.currentTimeMillis() + 10_000
        // The animation's composition loads off the main thread, so the test polls with real
        // sleeps for up to 10 s.
        while (ani.composition == null && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        // Robolectric reports every window as gone, which holds the play back; show the drawable as
        // a visible window would.
        ani.drawable.setVisible(true, false)
        assertTrue(ani.composition != null && ani.isAnimating)
        // No guide page exists yet; it is expected only after the 3000 ms that follow.
        assertNull(splash.findViewById(R.id.tv_jump))
        idle(3000)
        // Three guide pages, each left through its tv_jump.
        val jumps = (1..3).map {
            // Looked up again on each page, because every page replaces the previous one's views.
            val jump = splash.findViewById<TextView>(R.id.tv_jump)
            jump.performClick()
            idle()
            jump.text.toString()
        }
        // The text of the last tv_jump clicked must be the start-using label of the final page.
        assertEquals("开始使用", jumps.last())
        assertTrue(splash.isFinishing)
        // The default of true means this passes only if false was stored explicitly.
        assertFalse(SettingsStore.getBoolean("isGuideFirst", true))
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        // ll_one is the first tab; it is expected to be selected, with one HomeFragment.
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(1, main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().size)
    }

    @Test
    fun secondStartGoesStraightToMain() {
        AgreementState.getInstance().setAgreed(true)
        // With the agreement already given and isGuideFirst false, neither the dialog nor the
        // guide should appear.
        SettingsStore.put("isGuideFirst", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        idle(2900)
        // Nothing is started at 2.9 s, and MainActivity is started by 3.1 s.
        assertNull(nextStarted())
        idle(200)
        // Checked before nextStarted consumes the intent, to confirm that no guide page came up
        // first.
        assertNull(splash.findViewById(R.id.tv_jump))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun tabsSwitchAndBackTwiceExits() {
        // With logo set, the icon prompt seen in the last test stays away, so no dialog covers the
        // tabs.
        SettingsStore.put("logo", 1)
        val main = startMain()
        val fm = main.supportFragmentManager
        val home = fm.fragments.filterIsInstance<HomeFragment>().single()
        main.findViewById<View>(R.id.ll_two).performClick()
        idle()
        val mine = fm.fragments.filterIsInstance<AccountSettingsFragment>().single()
        assertTrue(mine.isVisible && home.isHidden)
        assertTrue(main.findViewById<View>(R.id.ll_two).isSelected)
        assertFalse(main.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(main.getColor(R.color.tab_selected), main.findViewById<TextView>(R.id.tv_two).currentTextColor)
        main.findViewById<View>(R.id.ll_one).performClick()
        idle()
        assertTrue(home.isVisible && mine.isHidden)
        // Exactly one fragment per tab, in the order Home then Mine, with no duplicates after
        // switching back and forth.
        assertEquals(listOf(home, mine), fm.fragments.filter { it is HomeFragment || it is AccountSettingsFragment })

        // The clock is not advanced between the two presses, so the second one falls inside
        // whatever window the first opened.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreatedMainKeepsOneFragmentPerTabAndShowsHome() {
        SettingsStore.put("logo", 1)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The Mine tab is chosen before recreation; the restored activity must still show Home and
        // must not add a second fragment for either tab.
        controller.get().findViewById<View>(R.id.ll_two).performClick()
        idle()
        val main = controller.recreate().get().also { idle() }
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<AccountSettingsFragment>().single()
        assertTrue(home.isVisible && mine.isHidden && main.findViewById<View>(R.id.ll_one).isSelected)
        // The restored fragment instances must still respond to a tab switch.
        main.findViewById<View>(R.id.ll_two).performClick()
        idle()
        assertTrue(mine.isVisible && home.isHidden)
    }

    @Test
    fun homeCreatesDefaultRecordsOnceAndEveryTileOpensItsScreen() {
        AgreementState.getInstance().setAgreed(true)
        SettingsStore.put("logo", 1)
        val main = startMain()
        assertNull(ShadowDialog.getLatestDialog())
        // A second start must not add records: only ids 1 to 3 may exist, and the defaults have
        // file types 3 and 4.
        startMain()
        val records = FileRepository(main).queryAll()
        assertEquals(listOf(1L, 2L, 3L), records.map { it.id })
        assertEquals(listOf(3, 4), records.filter { it.isDefault }.map { it.fileType })

        val tiles = listOf(
            R.id.iv_privacy_picture to PrivateFilesActivity::class.java,
            R.id.iv_privacy_video to PrivateFilesActivity::class.java,
            R.id.iv_password_set to PasswordChangeActivity::class.java,
            R.id.iv_change_logo to LauncherIconActivity::class.java,
            R.id.iv_local_video to LocalVideoActivity::class.java,
            R.id.ll_beian to WebActivity::class.java,
        )
        val opened = tiles.map { (id, _) ->
            main.findViewById<View>(id).performClick()
            // The !! fails the test at the first tile whose click starts nothing.
            nextStarted()!!
        }
        assertEquals(tiles.map { it.second.name }, opened.map { it.component!!.className })
        // getIntExtra returns the default 0 when the extra is missing, so 1 and 2 show that the
        // picture and video tiles each pass their own file_type.
        assertEquals(listOf(1, 2), opened.take(2).map { it.getIntExtra("file_type", 0) })
    }

    @Test
    fun iconPromptShowsWhileNoIconIsChosenAndLeadsToTheIconScreen() {
        AgreementState.getInstance().setAgreed(true)
        // logo is not set here, unlike the other Home tests, so the icon prompt is expected over
        // the main screen.
        startMain()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is IconPromptDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.bt_quit).performClick()
        assertEquals(LauncherIconActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
