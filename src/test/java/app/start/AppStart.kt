/*
 * Launches the app in Robolectric the way the home screen would and reports what the first screen
 * shows. start resolves the launcher activity, runs it through setup and lets the main looper run
 * for one second. It then collects the visible texts from the activity window and, when a dialog
 * is showing, from the dialog window too. Both windows are drawn into one bitmap, which is written
 * as a PNG under target.
 */
package app.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Not a test: the README's start command (`mvn -B -ntp test -Dtest=AppStart`). Starts the app from its
 * launcher entry in Robolectric, prints the texts on the screen and saves a screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // Throws if no activity answers the launcher intent. targetActivity is set when the entry
        // is an activity-alias, and then that target class is the one started.
        val info = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        val target = info.targetActivity ?: info.name
        println("Launcher entry: ${info.name} -> $target")
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, launcher).setup().get()
        // Moves the main looper clock on by one second so that posted and delayed work, such as a
        // dialog shown after start, has run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
        println("Screen texts (${activity.javaClass.simpleName}):")
        // Activity texts come first, then those of a showing dialog.
        texts(activity.window.decorView).plus(if (root !== activity.window.decorView) texts(root) else emptyList())
            .forEach { println("  $it") }
        val decor = activity.window.decorView
        // Each side is at least 1 pixel because Bitmap.createBitmap rejects a width or height of
        // zero.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // The dialog is drawn over the activity at the canvas origin, not at its place on screen.
        if (root !== decor) root.draw(canvas)
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/app-start.png")
    }

    private fun texts(view: View): List<String> = when {
        // An invisible or gone view adds nothing, and neither do its children; blank texts are
        // dropped as well.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
