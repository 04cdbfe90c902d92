/*
 * Runs a four-box PIN screen that sets, changes or removes a four-digit password kept under the
 * "password" key of SettingsStore, with the mode taken from the "from" intent extra. Each box's
 * TextWatcher moves focus to the next box once it holds text, and key listeners on boxes 2 to 4
 * clear the previous box on delete and step focus back. Only one box is meant to take input at a
 * time, so focus is steered by switching isFocusable on and off. When box 4 fills, the four texts
 * are joined and handled by mode. Wrong entries go through onPasswordError, which after three
 * misses stores a timestamp that refreshLockState checks on start.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.player.app.MainActivity
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import com.sc.player.yeye.R

import com.common.util.ActivityHelper
import app.common.util.StatusBarUtil
import app.core.common.click
import app.common.util.SettingsStore
import app.main.core.ui.dialog.PasswordDialog
import app.ui.dialog.ClearPasswordDialog
import app.ui.dialog.PasswordDoneDialog

import org.jetbrains.anko.startActivity

class PasswordActivity : BaseActivity() {

    /**
     * Wrong entries in this instance only; reset to 0 by refreshLockState when no lockout is
     * active.
     */
    private var errorCount = 0
    /**
     * The four box texts joined in order, rebuilt each time box 4 fills.
     */
    private var inputPassword = ""
    /**
     * Built with toString(), so a missing extra becomes "null", which matches neither mode and
     * leads to the set-new-password path.
     */
    private var from = ""

    override fun getLayoutId(): Int {
        return 2131427364
    }

    override fun initData() {}

    override fun initViews(savedInstanceState: Bundle?) {
        // Written on every open, whatever the mode.
        SettingsStore.put("isFirst1", true)
        StatusBarUtil.applyStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setLightMode(this, false)
        from = intent.getStringExtra("from").toString()
        if (from == "修改密码") {
            findViewById<TextView>(R.id.tv_title).text = "修改密码"
            // This exact tip text also marks the first stage of change mode: the box-4 watcher
            // compares tv_tip against it to tell "verify old" from "enter new".
            findViewById<TextView>(R.id.tv_tip).text = "请输入原4位数字密码"
        } else if (from == "解除密码") {
            findViewById<TextView>(R.id.tv_title).text = "解除密码"
        }
        // Runs before the watchers are attached, and its clearInputs only sets empty text, which
        // the watchers ignore anyway.
        refreshLockState()
        findViewById<ImageView>(R.id.iv_back).click {
                finish()
        }

        findViewById<EditText>(R.id.edt_password_1).requestFocus()
        findViewById<EditText>(R.id.edt_password_1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 按下按键后的操作
                if (findViewById<EditText>(R.id.edt_password_1).text.toString().isNotEmpty()) {
                    // Once box 1 is unfocusable the user can't tap back into it; only the delete
                    // handler on box 2 or clearInputs makes it focusable again.
                    findViewById<EditText>(R.id.edt_password_1).isFocusable = false
                    findViewById<EditText>(R.id.edt_password_2).isFocusable = true
                    findViewById<EditText>(R.id.edt_password_2).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.edt_password_2).requestFocus()

                }
            }
        })
        // event.action isn't checked, so a delete key's down and up events both reach the handler.
        findViewById<EditText>(R.id.edt_password_2).setOnKeyListener { v, keyCode, event ->
            handleBackspaceFrom2(v, keyCode, event)
        }
        findViewById<EditText>(R.id.edt_password_2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 按下按键后的操作
                if (findViewById<EditText>(R.id.edt_password_2).text.toString().isNotEmpty()) {


                    findViewById<EditText>(R.id.edt_password_2).isFocusable = false
                    findViewById<EditText>(R.id.edt_password_3).isFocusable = true
                    findViewById<EditText>(R.id.edt_password_3).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.edt_password_3).requestFocus()

                }
            }
        })
        findViewById<EditText>(R.id.edt_password_3).setOnKeyListener { v, keyCode, event ->
            handleBackspaceFrom3(v, keyCode, event)
        }
        findViewById<EditText>(R.id.edt_password_3).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 按下按键后的操作
                if (findViewById<EditText>(R.id.edt_password_3).text.toString().isNotEmpty()) {


                    findViewById<EditText>(R.id.edt_password_3).isFocusable = false
                    findViewById<EditText>(R.id.edt_password_4).isFocusable = true
                    findViewById<EditText>(R.id.edt_password_4).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.edt_password_4).requestFocus()

                }
            }
        })
        findViewById<EditText>(R.id.edt_password_4).setOnKeyListener { v, keyCode, event ->
            handleBackspaceFrom4(v, keyCode, event)
        }

        findViewById<EditText>(R.id.edt_password_4).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 按下按键后的操作
                if (findViewById<EditText>(R.id.edt_password_4).text.toString().isNotEmpty()) {

                    findViewById<EditText>(R.id.edt_password_4).isFocusable = false
                    // With one character per box this gives the 4-character code, e.g. 1, 2, 3, 4
                    // becomes "1234".
                    inputPassword =
                        "${findViewById<EditText>(R.id.edt_password_1).text}${findViewById<EditText>(R.id.edt_password_2).text}${findViewById<EditText>(R.id.edt_password_3).text}${findViewById<EditText>(R.id.edt_password_4).text}" // 保存4位密码
                    if (from == "修改密码") {
                        //修改密码
                        if (findViewById<TextView>(R.id.tv_tip).text.toString() == "请输入原4位数字密码") {
                            //请输入原密码
                            if (inputPassword == SettingsStore.getString("password")) {
                                findViewById<TextView>(R.id.tv_tip).text = "请输入新的4位数字密码"
                                findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                                clearInputs()
                            } else {
                                onPasswordError()
                            }
                        } else {
                            //保存新密码
                            savePassword(inputPassword)
                            openMainActivity()
                        }
                    } else if (from == "解除密码") {
                        // Remove mode only opens the dialog when the code matches. Cancel keeps
                        // the password and clears the boxes, and confirm stores "" and closes the
                        // screen.
                        if (inputPassword == SettingsStore.getString("password")) {
                            findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                            val dialog =
                                ClearPasswordDialog(this@PasswordActivity, inputPassword)
                            dialog.setListener(object : ClearPasswordDialog.ConfirmListener {
                                override fun cancel() {
                                    clearInputs()
                                }

                                override fun confirm() {
                                    savePassword("")
                                    finish()
                                }
                            })
                            dialog.show()
                        } else {
                            onPasswordError()
                        }
                    } else {
                        // Any other mode treats the entry as a new password and asks for
                        // confirmation.
                        showConfirmDialog()
                    }
                }
            }
        })
    }

    /**
     * Delete in box 2 empties box 1 and moves focus back at once. Returning false lets box 2 still
     * handle the key itself.
     */
    private fun handleBackspaceFrom2(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                findViewById<EditText>(R.id.edt_password_1).setText("")


                findViewById<EditText>(R.id.edt_password_1).isFocusable = true
                findViewById<EditText>(R.id.edt_password_1).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.edt_password_1).requestFocus()

                findViewById<EditText>(R.id.edt_password_2).isFocusable = false

                false
            }

            else -> false
        }
    }

    private fun handleBackspaceFrom3(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                //刪除前一个密码
                findViewById<EditText>(R.id.edt_password_2).setText("")

                // The focus change is posted 100 ms later on the main looper, so box 3 keeps focus
                // while the current key event finishes.
                Handler(Looper.getMainLooper()).postDelayed({

                    focusPassword2()

                }, 100)
                false
            }

            else -> false
        }
    }

    private fun handleBackspaceFrom4(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                //刪除前一个密碼
                findViewById<EditText>(R.id.edt_password_3).setText("")
                // Same delayed step back as in handleBackspaceFrom3, one box later.
                Handler(Looper.getMainLooper()).postDelayed({

                    focusPassword3()

                }, 100)
                false
            }

            else -> false
        }
    }

    private fun showConfirmDialog() {
        val dialog = PasswordDialog(this, inputPassword)
        dialog.setListener(object : PasswordDialog.ConfirmListener {
            override fun cancel() {
                // Cancelling also stores "" as the password, so any previously saved password is
                // cleared as well.
                inputPassword = ""
                savePassword("")
                clearInputs()
            }

            override fun onConfirm() {
                // The password is saved on confirm, before the done dialog, so it persists whether
                // or not onQuit is reached.
                savePassword(inputPassword)
                val dialog = PasswordDoneDialog(this@PasswordActivity)
                dialog.setQuitCallback(object : PasswordDoneDialog.QuitCallback {
                    override fun onQuit() {
                        openMainActivity()
                    }
                })
                dialog.show()
            }
        })
        dialog.show()
    }

    /**
     * An empty string is what remove mode and the cancel path store to mean no password.
     */
    private fun savePassword(input: String) {
        SettingsStore.put("password", input)
    }

    private fun clearInputs() {
        // Focus is handed back to box 1 before the texts are cleared. Because every watcher checks
        // isNotEmpty, setting "" here never advances focus again.
        findViewById<EditText>(R.id.edt_password_1).isFocusable = true
        findViewById<EditText>(R.id.edt_password_1).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.edt_password_1).requestFocus()
        findViewById<EditText>(R.id.edt_password_2).isFocusable = false
        findViewById<EditText>(R.id.edt_password_3).isFocusable = false
        findViewById<EditText>(R.id.edt_password_4).isFocusable = false
        findViewById<EditText>(R.id.edt_password_1).setText("")
        findViewById<EditText>(R.id.edt_password_2).setText("")
        findViewById<EditText>(R.id.edt_password_3).setText("")
        findViewById<EditText>(R.id.edt_password_4).setText("")

    }

    /**
     * Counterpart of focusPassword2 one box later: box 3 gets input and box 4 is closed to focus.
     */
    private fun focusPassword3() {
        findViewById<EditText>(R.id.edt_password_3).isFocusable = true
        findViewById<EditText>(R.id.edt_password_3).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.edt_password_3).requestFocus()
        findViewById<EditText>(R.id.edt_password_4).isFocusable = false
    }

    /**
     * Makes box 2 the single input box again after a delete in box 3, and closes box 3 to focus.
     */
    private fun focusPassword2() {
        findViewById<EditText>(R.id.edt_password_2).isFocusable = true
        findViewById<EditText>(R.id.edt_password_2).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.edt_password_2).requestFocus()
        findViewById<EditText>(R.id.edt_password_3).isFocusable = false
    }

    private fun onPasswordError() {

        // The 1st and 2nd misses show the retry message; the 3rd reaches the lockout branch.
        findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
        errorCount++
        if (errorCount >= 3) {
            findViewById<TextView>(R.id.tv_error).text = "密码错误，请5分钟后再尝试"
            clearInputs()
            // clearInputs has just made box 1 focusable again, so this line runs after it to keep
            // every box closed during lockout.
            findViewById<EditText>(R.id.edt_password_1).isFocusable = false

            ActivityHelper.lock(this)

            // This timestamp is what refreshLockState reads, so the lockout still holds if the
            // screen is reopened.
            SettingsStore.put("password_error_time", System.currentTimeMillis())
        } else {
            findViewById<TextView>(R.id.tv_error).text = "密码错误，请重新输入"
            clearInputs()
        }

    }

    private fun openMainActivity() {
        // finish() follows so this screen does not stay under MainActivity.
        startActivity<MainActivity>()
        finish()
    }

    private fun refreshLockState() {
        val currentTime = System.currentTimeMillis()
        // Example: with an error stored at time t, reopening at t + 240000 ms is within the 300000
        // ms window and stays locked, while reopening at t + 360000 ms unlocks.
        val errorTime = SettingsStore.getLong("password_error_time")

        // Lockout is driven only by the stored error timestamp. Within 5 * 60 * 1000 ms of it,
        // all four boxes are made unfocusable, so a reopened screen stays locked even though
        // errorCount starts again at 0.
        if (currentTime - errorTime <= 5 * 60 * 1000) {
            // 仍在锁定时间内
            findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_error).text = "密码错误，请5分钟后再尝试"
            findViewById<EditText>(R.id.edt_password_1).isFocusable = false

            findViewById<EditText>(R.id.edt_password_2).isFocusable = false
            findViewById<EditText>(R.id.edt_password_3).isFocusable = false
            findViewById<EditText>(R.id.edt_password_4).isFocusable = false

        } else {
            // Outside the window the count restarts, the boxes are reset to box 1 and the keyboard
            // is opened on it.
            errorCount = 0
            findViewById<TextView>(R.id.tv_error).visibility = View.GONE
            clearInputs()
            ActivityHelper.showKeyboard(findViewById(R.id.edt_password_1))
        }
    }
}
