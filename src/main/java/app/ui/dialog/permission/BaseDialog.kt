/*
 * A template for the app's dialogs. onCreate drops the title bar, sets the content from
 * getLayoutId(), then sizes and dims the window from getWidthRatio() and dimAmount. Only after
 * that does it call initView(), so a subclass can look up its views there. The title, subtitle and
 * animation hooks default to null and are not read in this class.
 */
package app.ui.dialog.permission

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * The base of the app's dialogs: sets the layout, makes the window getWidthRatio() of the screen
 * wide and dims behind it by dimAmount, then calls initView().
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /**
     * A fraction of the screen width: on a 1080-pixel-wide screen the default 0.8 gives an
     * 864-pixel window.
     */
    open fun getWidthRatio(): Float = 0.8f

    open val dimAmount: Float
        get() = 0.6f

    open val title: View?
        get() = null

    open val subtitle: View?
        get() = null

    open fun getEnterAnim(): Animator? = null

    open fun getExitAnim(): Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.apply {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // 0 means no dimming and 1 means fully black; the default 0.6 darkens most of what is
            // behind.
            setDimAmount(dimAmount)
        }
        // Runs after setContentView, so findViewById in initView finds views of this layout.
        initView()
    }
}
