package test

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.common.util.SettingsStore
import com.belnorex.app.ui.calculator.activity.CalculatorActivity
import com.sc.player.yeye.R
import com.telvitor.jjghcnmcv.gjfuka.PasswordActivity
import com.telvitor.jjghcnmcv.gjfuka.PasswordChangeActivity
import com.telvitor.jjghcnmcv.gjfuka.fbvnxj.LauncherIconActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class A7Shots {
    private fun shot(v: View, name: String) {
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        FileOutputStream("/tmp/a7shots/$name.png").use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    @Test
    fun shots() {
        SettingsStore.put("password", "1234")
        val c = Robolectric.buildActivity(CalculatorActivity::class.java).setup().get()
        listOf(R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3, R.id.calc_btn_4, R.id.calc_btn_5, R.id.calc_btn_add, R.id.calc_btn_3, R.id.calc_btn_equal).forEach { c.findViewById<View>(it).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        shot(c.window.decorView, "calc")
        val p = Robolectric.buildActivity(PasswordActivity::class.java, android.content.Intent().putExtra("from", "修改密码")).setup().get()
        shot(p.window.decorView, "password")
        val pc = Robolectric.buildActivity(PasswordChangeActivity::class.java).setup().get()
        shot(pc.window.decorView, "pwchange")
        val l = Robolectric.buildActivity(LauncherIconActivity::class.java).setup().get()
        shot(l.window.decorView, "launcher")
        l.findViewById<View>(R.id.ll_choose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shot(ShadowDialog.getLatestDialog().window!!.decorView, "logodialog")
    }
}
