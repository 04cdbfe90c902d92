/*
 * Presents a calculator screen whose keys feed a CalculatorEngine, and closes the screen once the
 * typed input, with commas removed, equals the stored "password" setting. Each key press is passed
 * to KeyRecorder before the engine sees it, and engine callbacks redraw the input and formula
 * views. When a result arrives, its text is rebuilt and replayed one character at a time through a
 * main-looper Handler, one key sound every 500 ms. The shared flags buttonsEnabled, typedText and
 * typeIndex tie the digit keys, the equals key and that playback together.
 */
package com.belnorex.app.ui.calculator.activity

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnorex.app.ui.calculator.CalcEditText
import com.belnorex.app.ui.calculator.widget.EraseButton
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import com.sc.player.yeye.R

import me.jessyan.autosize.utils.LogUtils

import app.feature.tools.calc.core.engine.Keypad
import app.feature.tools.calc.core.engine.CalculatorEngine
import app.feature.tools.calc.core.engine.KeyRecorder
import app.feature.tools.calc.core.formatNumber
import app.text.util.isEmptyText
import app.common.util.SettingsStore
import app.common.util.SoftInputUtils
import app.common.util.DimenUtils

class CalculatorActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initViews; every listener dereferences it with !!, so initViews must run before
     * any key is handled.
     */
    private var calc: CalculatorEngine? = null
    private var popHeight = 0
    /**
     * Cleared by onResult and set again only by a digit key, so "=" is ignored after a result
     * until a digit is typed.
     */
    private var buttonsEnabled = true

    // Plays the characters of typedText one at a time
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each message bumps typeIndex before reading, so starting from -1 the first sound is
        // character 0. For "12" the sounds come at 500 ms and 1000 ms, and a third message at 1500
        // ms finds index 2 out of range and stops the chain.
        override fun handleMessage(msg: Message) {
            if (msg.what == typingMessageId) {
                // Drops any duplicate pending message so only one playback chain runs at a time.
                removeMessages(typingMessageId)
                typeIndex++
                if (typeIndex < typedText.length) {
                    val char = typedText[typeIndex]
                    KeyRecorder.playKeySound(char.toString())
                    sendEmptyMessageDelayed(typingMessageId, 500)
                }
            }
        }
    }

    private val typingMessageId = 200
    var typedText = ""
    var typeIndex = -1

    override fun getLayoutId(): Int {
        return 2131427357
    }

    override fun initData() {
        for (i in 0..9) {
            // Keypad.CALCULATOR.buttonIds is indexed by digit, so the view at index i types the
            // digit i.
            findViewById<TextView>(Keypad.CALCULATOR.buttonIds[i]).setOnClickListener {
                buttonsEnabled = true
                // Stops any result playback still running, so typing cuts it off.
                handler.removeMessages(typingMessageId)
                KeyRecorder.record(i.toString())
                calc!!.append(i.toString())
            }
        }
        findViewById<TextView>(R.id.calc_btn_add).setOnClickListener(this)
        findViewById<TextView>(R.id.calc_btn_sub).setOnClickListener(this)
        findViewById<TextView>(R.id.calc_btn_mul).setOnClickListener(this)
        findViewById<TextView>(R.id.calc_btn_div).setOnClickListener(this)
        findViewById<EraseButton>(R.id.calc_btn_erase).setOnClickListener(this)
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener(this)
        findViewById<TextView>(R.id.calc_btn_sign).setOnClickListener(this)
        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener(this)
        findViewById<TextView>(R.id.calc_btn_equal).setOnClickListener(this)
        findViewById<TextView>(R.id.calc_btn_percent).setOnClickListener(this)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val ll = findViewById<RelativeLayout>(R.id.ll)
        SoftInputUtils.attach(this, ll)
        SoftInputUtils.setEnabled(this, false)
        // The tip row stays visible until the close icon stores hidePasswordTip as true; from then
        // on it is hidden at every launch.
        if (!SettingsStore.getBoolean("hidePasswordTip")) {
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_password).text = "您的密码为：${SettingsStore.getString("password")}，关闭后将不再提示"
        } else {
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            SettingsStore.put("hidePasswordTip", true)
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
        }
        calc = CalculatorEngine()
        calc!!.setListener(object : CalculatorEngine.Listener {
            override fun onInputChanged(input: String?) {
                findViewById<CalcEditText>(R.id.et_ca_input).setText(input)
                // Commas are removed before the comparison because the displayed input can carry
                // grouping separators.
                if (input?.replace(",", "") == SettingsStore.getString("password")) {
                    finish()
                }
            }

            override fun onFormulaChanged(formula: String?) {
                findViewById<TextView>(R.id.tv_ca_formula).text = formula
            }

            override fun onResult(result: String?) {
                // Set before the empty check, so even an empty result blocks "=".
                buttonsEnabled = false
                if (result == null || isEmptyText(result)) {
                    return
                }
                var beforeDot = ""
                var afterDot = ""
                var positive = true
                var result = result

                // The check is > 0, not >= 0, so a result beginning with "." is not split and is
                // handled as one integer-part string.
                if (result.indexOf(".") > 0) {
                    beforeDot = result.substring(0, result.indexOf("."))
                    afterDot = result.substring(result.indexOf(".") + 1)
                    result = beforeDot
                }
                if (result.startsWith("-")) {
                    positive = false
                    result = result.substring(1)
                }
                // Only the integer digits, without the sign or fraction, count toward the 16
                // limit; a longer result starts no playback and leaves typedText as it was.
                // Example: "-1234.5" splits into "-1234" and "5", drops the sign to "1234" (length
                // 4), and becomes "-" + formatNumber("1234") + ".5".
                if (result.length <= 16) {
                    typedText = if (TextUtils.isEmpty(afterDot)) {
                        "${(if (positive) "" else "-")}${(if (result != "0") result.formatNumber() else "0")}"
                    }else{
                        "${(if (positive) "" else "-")}${(if (result != "0") result.formatNumber() else "0")}.${afterDot}"
                    }
                    if (!TextUtils.isEmpty(typedText)) {
                        // Resetting to -1 makes the next handled message begin at the first
                        // character.
                        typeIndex = -1
                        handler.removeMessages(typingMessageId)
                        handler.sendEmptyMessageDelayed(typingMessageId, 500)
                    }
                }
            }

            override fun onClear() {

            }
        })

        // Runs once: the listener removes itself on its first call, after the header row has been
        // measured.
        findViewById<LinearLayout>(R.id.ll_input_top).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                findViewById<LinearLayout>(R.id.ll_input_top).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val reacr1 = Rect()
                this@CalculatorActivity.window.decorView.getWindowVisibleDisplayFrame(reacr1)
                // 屏幕高度
                val screenHeight: Int = windowManager.defaultDisplay.height
                LogUtils.e("screen height " + screenHeight)
                val llHeight = findViewById<LinearLayout>(R.id.ll_input_top).height
                LogUtils.e("ll height " + llHeight)
                LogUtils.e("reHeight height " + reacr1.top)
                // Example: a 2000 px screen, a 600 px header row and 43 dp at density 3 (129 px)
                // give 2000 - 600 - 129 = 1271 px.
                popHeight = screenHeight - llHeight - DimenUtils.dp2px(43F)
                LogUtils.e("pop height " + popHeight)
            }
        })

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.calc_btn_add -> {
                // Operator keys pass their view id to KeyRecorder, while the digit and decimal
                // keys pass their character text.
                KeyRecorder.record(R.id.calc_btn_add)
                calc!!.append("+")
            }
            R.id.calc_btn_sub -> {
                KeyRecorder.record(R.id.calc_btn_sub)
                calc!!.append("-")
            }
            R.id.calc_btn_mul -> {
                KeyRecorder.record(R.id.calc_btn_mul)
                calc!!.append("×")
            }
            R.id.calc_btn_erase -> {
                KeyRecorder.record(R.id.calc_btn_erase)
                // Erase and clear both reset the engine text from its own state; erase passes
                // value and clear passes text.
                calc!!.setText(calc!!.value)
            }
            R.id.calc_btn_clear -> {
                KeyRecorder.record(R.id.calc_btn_clear)
                calc!!.setText(calc!!.text)
            }
            R.id.calc_btn_decimal -> {
                KeyRecorder.record(".")
                calc!!.append(".")
            }
            R.id.calc_btn_equal -> {
                // Blocks a second "=" right after a result; see buttonsEnabled.
                if (!buttonsEnabled) return
                KeyRecorder.record(R.id.calc_btn_equal)
                calc!!.append("=")
            }
            R.id.calc_btn_div -> {
                KeyRecorder.record(R.id.calc_btn_div)
                calc!!.append("÷")
            }
            R.id.calc_btn_sign -> {
                KeyRecorder.record(R.id.calc_btn_sign)
                calc!!.append("+/-")
            }
            R.id.calc_btn_percent -> {
                KeyRecorder.record(200000)
                calc!!.append("%")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes all pending playback messages so no key sounds play once the screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }
}
