/*
 * Hosts a two-tab screen that swaps a Home fragment and an account-settings fragment in one
 * container by hiding and showing them rather than replacing them. Fragments left in the fragment
 * manager after a recreation are picked up again, and Home is shown first. Each tab click resets
 * both tab styles and hides every created fragment before showing or adding the chosen one, so
 * only one is visible. A second back press within 2000 ms finishes the activity.
 */
package com.player.app

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.core.common.AdLoader
import com.gyf.immersionbar.ImmersionBar
import com.telvitor.jjghcnmcv.gjfuka.HomeFragment
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import com.player.app.mine.AccountSettingsFragment
import com.sc.player.yeye.R
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_main
    // Starts at 0, so the first back press always shows the prompt, because current time minus 0
    // exceeds 2000.
    private var lastBackPressTime: Long = 0



    // Each tab fragment is created on first use and then kept, so its state survives switching
    // tabs.
    private var firstFragment: HomeFragment? =null
    private var secondFragment: AccountSettingsFragment? = null

    // Written to and read from the saved state under the key "last_position".
    private var lastPosition = 0
    override fun initViews(savedInstanceState: Bundle?) {
        AdLoader.loadAd(this)
        val startTime = System.currentTimeMillis()

        // Fragments restored after a recreation are reused. Must be non-null before
        // initStatusBarAndFirstTab, which shows it with a non-null assertion.
        firstFragment = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        secondFragment = supportFragmentManager.fragments.filterIsInstance<AccountSettingsFragment>().firstOrNull()
        if (firstFragment == null){
            firstFragment = HomeFragment()
        }
        initStatusBarAndFirstTab()

        ll_one.setOnClickListener { onFirstTabClick(it) }
        ll_two.setOnClickListener { onSecondTabClick(it) }
    }

    private fun onFirstTabClick(it: View) {

        // Tapping the already selected tab returns early, so no transaction runs and the fragment
        // is not added twice.
        if (ll_one.isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        // Both tabs are cleared and both fragments hidden before the target is shown, which leaves
        // exactly one selected and visible.
        resetTabs()
        hideFragments(transaction)
        // The fragment is added on the first visit and only shown on later visits.
        if (firstFragment == null) {
            firstFragment = HomeFragment()
            transaction.add(R.id.content, firstFragment!!)
        } else {
            transaction.show(firstFragment!!)
        }
        tv_one.setTextColor(resources.getColor(R.color.tab_selected))
        iv_one.setImageResource(R.drawable.tab_1_selected)
        ll_one.isSelected = true
        transaction.commit()
    }

    // Works the same way as onFirstTabClick, but for the account-settings tab.
    private fun onSecondTabClick(it: View) {
        if (ll_two.isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        resetTabs()
        hideFragments(transaction)
        if (secondFragment == null) {
            secondFragment = AccountSettingsFragment()
            transaction.add(R.id.content, secondFragment!!)
        } else {
            transaction.show(secondFragment!!)
        }
        tv_two.setTextColor(resources.getColor(R.color.tab_selected))
        iv_two.setImageResource(R.drawable.tab_2_selected)
        ll_two.isSelected = true
        transaction.commit()
    }

    // Example: with last at 0, a press at 10000 prompts and sets last to 10000. A press at 11500
    // (1500 ms later) finishes the activity, while one at 12500 would prompt again. super is never
    // called, so back does not pop fragments.
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }



    private val handler = android.os.Handler()

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    override fun initData() {
    }

    private fun resetTabs() {
        ll_one.isSelected = false
        ll_two.isSelected = false

        tv_one.setTextColor(resources.getColor(R.color.main_color_white_69))
        tv_two.setTextColor(resources.getColor(R.color.main_color_white_69))

        iv_one.setImageResource(R.drawable.tab_1_unselected)
        iv_two.setImageResource(R.drawable.tab_2_unselected)
    }

    // Fragments not yet created are skipped.
    private fun hideFragments(transaction: FragmentTransaction) {
        firstFragment?.let { transaction.hide(it) }
        secondFragment?.let{transaction.hide(it)}
    }

    private fun initStatusBarAndFirstTab() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        val transaction = supportFragmentManager.beginTransaction()
        // A restored Mine tab is hidden and a restored Home shown; a new Home is added.
        secondFragment?.let { transaction.hide(it) }
        if (firstFragment!!.isAdded) transaction.show(firstFragment!!) else transaction.add(R.id.content, firstFragment!!)
        transaction.commit()

        // Marking Home as selected makes a later tap on it return early in onFirstTabClick.
        tv_one.setTextColor(resources.getColor(R.color.tab_selected))
        iv_one.setImageResource(R.drawable.tab_1_selected)
        ll_one.isSelected = true
    }


}
