/*
 * Sets up a common screen lifecycle for activities. In onCreate it applies the theme from
 * currentTheme, inflates the layout from getLayoutId, forces portrait orientation, registers with
 * EventManager, styles the status bar, and then runs initViews followed by initData. Subclasses
 * can override initStatusBar or initViewAndData to change these steps. onDestroy undoes the
 * EventManager registration. A single LoadingDialogFragment is created the first time it is needed
 * and reused for every later show and dismiss call.
 */
package com.telvitor.jjghcnmcv.nvbxmd

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.player.app.LoadingDialogFragment
import com.sc.player.yeye.R
import app.event.util.EventManager
import app.core.common.currentTheme

abstract class BaseActivity: AppCompatActivity() {

    lateinit var progressDialogFragment: LoadingDialogFragment
    abstract fun getLayoutId(): Int

    /**
     * 初始化view
     */
    abstract fun initViews(savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // pick it up.
        setTheme(currentTheme())
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Any exception thrown while forcing portrait is ignored, so creation continues without
        // the orientation lock.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // This registration is paired with the unregister call in onDestroy.
        EventManager.getInstance().register(this)
        initStatusBar()
        initViewAndData(savedInstanceState)
    }

    /**
     * 初始化状态栏
     */
    open fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.grey_100)
            .init()
    }

    open fun initViewAndData(savedInstanceState: Bundle?) {
        // 初始化视图控件和数据
        initViews(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.getInstance().unregister(this)
    }

    fun showProgressDialog(@StringRes message: Int) {
        // The dialog fragment is created once and reused on later calls.
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = LoadingDialogFragment.newInstance()
        }
        // The isAdded check keeps an already shown dialog from being added to the fragment manager
        // a second time.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.showLoading(supportFragmentManager, message, false)
        }
    }

    fun dismissProgressDialog() {
        // When no dialog was ever shown, the property is still uninitialized and there is nothing
        // to dismiss.
        if (::progressDialogFragment.isInitialized) {
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }
}
