/*
 * Collects a name from an EditText in a dialog that also shows an ad. initView loads the ad and
 * keeps a character counter in tv_number in step with every edit. On confirm it passes the entered
 * text to the ConfirmListener set through setListener, while cancel only dismisses.
 */
package app.main.core.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.sc.player.yeye.R
import app.util.common.ToastUtils
import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog
import kotlinx.android.synthetic.main.dialog_input_name.*

class InputNameDialog(private val context: Context) : BaseDialog(context) {

    override fun getLayoutId() = R.layout.dialog_input_name

    private var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        AdLoader.loadAd(context as Activity, fl_container, 1)
        edt_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(e: Editable?) {
                // Shows the current length against 12, so typing five characters displays 5/12.
                tv_number.text = edt_name.text.length.toString() + "/12"

            }

        })
        tv_sure.setOnClickListener {
            // An empty field shows a toast asking for a name and keeps the dialog open. A name
            // made only of spaces is not empty and passes to the listener.
            if (edt_name.text.isEmpty()) {
                ToastUtils.show("请输入名称")
                return@setOnClickListener
            }
            listener?.onConfirm(edt_name.text.toString())
            dismiss()
        }
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun getEnterAnim(): Nothing? = null

    override fun getExitAnim(): Nothing? = null

    interface ConfirmListener {

        fun onConfirm(name: String)


    }
}
