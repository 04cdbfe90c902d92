package test

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.app.ui.login.LoginActivity
import com.player.app.ui.FeedbackActivity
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
class A9Shot {
    private fun shot(v: View, name: String) {
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        FileOutputStream("/tmp/$name.png").use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    @Test
    fun shots() {
        val f = Robolectric.buildActivity(FeedbackActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        shot(f.window.decorView, "a9_feedback")
        f.findViewById<View>(com.sc.player.yeye.R.id.tv_lxkf).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shot(ShadowDialog.getLatestDialog().window!!.decorView, "a9_contact")
        val l = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        shot(l.window.decorView, "a9_login")
    }
}
