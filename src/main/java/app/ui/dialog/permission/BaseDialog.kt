package app.ui.dialog.permission

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

/**
 * The base of the app's dialogs: sets the layout (with the optional title view above it and
 * subtitle view below it), makes the window getWidthRatio() of the screen wide and dims behind
 * it by dimAmount, then calls initView(). The enter and exit animators run on the window's view.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initView()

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
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val header = title
        val footer = subtitle
        if (header == null && footer == null) {
            setContentView(getLayoutId())
        } else {
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            header?.let { column.addView(it) }
            column.addView(layoutInflater.inflate(getLayoutId(), column, false))
            footer?.let { column.addView(it) }
            setContentView(column)
        }
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(dimAmount)
        }
        initView()
    }

    override fun onStart() {
        super.onStart()
        getEnterAnim()?.apply {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        val anim = getExitAnim() ?: return super.dismiss()
        anim.setTarget(window?.decorView)
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        anim.start()
    }
}
