/*
 * Edits a name. initView loads an ad through AdLoader, installs a TextWatcher on edt_name, and
 * only then puts in the starting name, so the character counter updates at once. The sure button
 * rejects an empty field with a toast and keeps the dialog open. Otherwise it passes the field's
 * text unchanged to ConfirmListener.confirm and dismisses. Cancel only dismisses.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog
import app.util.common.ToastUtils
import com.sc.player.yeye.R

class RenameDialog(context: Context,name:String):BaseDialog(context) {

    private var listener:ConfirmListener? = null

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }
    @JvmField
    var context:Context? = context;
    /**
     * Starting text for the edit field. It is read once in initView, so later changes do not reach
     * the view.
     */
    var name:String = name;
    @SuppressLint("SetTextI18n")
    override fun initView() {
        val adFrameLayout: FrameLayout = findViewById(R.id.fl_container)
        AdLoader.loadAd(
            context as Activity,
            adFrameLayout, 1
        )

        val edtName =  findViewById<EditText>(R.id.edt_name)
        edtName.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Rewrites tv_number as length/12 after every edit; for example, "abc" shows 3/12. The
            // 12 is fixed label text, not a computed value.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_number).text= "${findViewById<EditText>(R.id.edt_name).text.length}/12"
            }
        })
        // This must come after addTextChangedListener, because setting the text earlier would not
        // update tv_number until the first edit.
        edtName.setText(name)

        val tvSure:TextView = findViewById(R.id.tv_sure)
        tvSure.setOnClickListener {

           onSureClick(it)
        }
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener { view -> onCancelClick(view) }

    }
    private fun  onSureClick(view: View){
        // Only a zero-length field is rejected; a name made only of spaces passes the check.
        if (findViewById<EditText>(R.id.edt_name).text.isEmpty()){
            ToastUtils.show("请输入名称")
        }else{
            listener?.confirm(findViewById<EditText>(R.id.edt_name).text.toString())
            dismiss()
        }

    }
    private fun onCancelClick(view: View){
        dismiss()
    }
    override val title: Nothing? get() {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_rename
    }

    override val subtitle: Nothing? get() {
        return null
    }

    interface ConfirmListener{
        fun confirm(name: String)
    }
}
