/*
 * Shows a feedback or complaint form, checks the entered phone number and text, and hands a
 * FeedbackRequest to FeedbackViewModel to submit. initViews reads the launch intent to pick the
 * title and wires the character counter, the category radio group and the buttons. The radio group
 * keeps the chosen category in feedbackType, which onCommitClick later copies into the request.
 * The view model's result string comes back through initObservers, is shown as a toast and closes
 * the screen. The contact dialog is built once, kept in dialog and reused on each open.
 */
package com.player.app.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.core.common.isMobile
import core.tools.utils.DeviceUtils
import app.common.util.StatusBarUtil
import app.util.common.ToastUtils
import lib.util.core.VersionUtils
import app.text.util.isEmptyText
import app.common.util.SettingsStore
import com.calnetor.iksjik.FeedbackRequest
import com.telvitor.jjghcnmcv.nvbxmd.BaseVmActivity
import com.sc.player.yeye.R
import com.viewmodel.feedback.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import lib.ext.view.setColor

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {

    private var dialog: Dialog? = null
    var type = 1  // 11 为投诉举报，其余为意见反馈

    /**
     * Category sent with the request: 1 for rb_jy, which is also the value when nothing is tapped;
     * 2 for rb_ts; 3 for rb_gz; 99 for rb_qt.
     */
    private var feedbackType = 1

    override fun initData() {}

    /**
     * Resolved through Koin with no qualifier and no parameters.
     */
    override fun createViewModel(): FeedbackViewModel = getViewModel(FeedbackViewModel::class, null, null)

    override fun onPause() {
        super.onPause()
        // Writes the flag as true on every pause; nothing in this class reads it back.
        SettingsStore.put("isFirst", true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        SettingsStore.put("isFirst1", true)
        SettingsStore.put("isFirst3", true)

        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.applyStatusBarPadding(this, rl_top)
        StatusBarUtil.setLightMode(this, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick(it) }
        intent?.let { intent ->
            type = intent.getIntExtra("jubao_type", 0)
            if (type == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        val et_idea = findViewById<EditText>(R.id.et_idea)
        et_idea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field again rather than s, using the raw length with spaces included,
                // so the toast shows on every change while that length is 200 or more.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.show("已达到最大输入限制")
                }
                // The counter shows the trimmed length, 0 once the field is cleared.
                findViewById<TextView>(R.id.tv_number).text = (findViewById<EditText>(R.id.et_idea).text.toString().trim().length).toString() + "/200"
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        val ed_phone = findViewById<EditText>(R.id.et_phone)
        ed_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Each branch stores the category, gives the checked button one colour resource and gives
        // the other three a second one, so only the checked button carries the highlight colour.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_ts).setColor(resources.getColor(2131034168))
                    findViewById<RadioButton>(R.id.rb_gz).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_qt).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_jy).setColor(resources.getColor(2131034166))
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_ts).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_gz).setColor(resources.getColor(2131034168))
                    findViewById<RadioButton>(R.id.rb_qt).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_jy).setColor(resources.getColor(2131034166))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_ts).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_gz).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_qt).setColor(resources.getColor(2131034168))
                    findViewById<RadioButton>(R.id.rb_jy).setColor(resources.getColor(2131034166))
                }
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_ts).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_gz).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_qt).setColor(resources.getColor(2131034166))
                    findViewById<RadioButton>(R.id.rb_jy).setColor(resources.getColor(2131034168))
                }
            }

        } // 反馈按钮
        // Replaces the listener set on iv_back earlier; both handlers just finish the activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }

        // 提交
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { onCommitClick(it) }

        // 联系客服
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { onContactClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCommitClick(view: View) {
        // The raw, untrimmed text must be exactly 11 characters and pass isMobile; for example
        // "138 1234 5678" is 13 characters and is rejected before isMobile is called.
        if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11|| !isMobile(findViewById<EditText>(R.id.et_phone).text.toString())) {
            ToastUtils.show(
                "请输入正确的手机号码"
            )
            return
        }

        // Trimming drops every character up to and including the space code point, so tabs and
        // line breaks at either end are removed too.
        val feedbackContent = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
        val contactInfo = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }

        // Checked on the trimmed values, so content made only of whitespace reaches isEmptyText as
        // an empty string.
        if (isEmptyText(feedbackContent) || isEmptyText(contactInfo) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
            ToastUtils.show("反馈内容或者联系人不能为空")
            return
        }

        val param = FeedbackRequest().apply {
            appSource = "yybfq"
            appVersion = VersionUtils.getVersionName()
            deviceId = DeviceUtils.getUniqueDeviceId()
            // Reads the views again instead of reusing feedbackContent and contactInfo, with the
            // same trimming, so the values match the ones just checked.
            content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            // The label is needed because inside apply an unqualified feedbackType would name the
            // request's own property.
            feedbackType = this@FeedbackActivity.feedbackType
        }

        // The reply arrives later through resultLiveData, which initObservers observes.
        viewModel.submit(param)
        return
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onContactClick(view: View) {
        showContactDialog()
    }

    private fun showContactDialog() {
        // The dialog is created on the first open only; later opens reuse the same instance.
        dialog?.let { existingDialog ->
            // 对话框已存在，不需要重新创建
        } ?: run {
            dialog = Dialog(this, 2131755240)
        }

        dialog?.let { currentDialog ->
            currentDialog.setContentView(2131427398)
            currentDialog.findViewById<View>(R.id.iv_close).setOnClickListener { onDialogCancelClick(it) }
            currentDialog.findViewById<View>(R.id.tv_copy).setOnClickListener { onCopyQqClick(it) }
            currentDialog.setCanceledOnTouchOutside(true)
            currentDialog.show()
        }
    }

    private fun onDialogCancelClick(view: View) {
        // dialog is non-null here because this listener is attached only inside showContactDialog,
        // after the dialog has been assigned.
        dialog!!.dismiss()
    }

    private fun onCopyQqClick(view: View) {
        val qqNum = "123456789"
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Puts the fixed number on the clipboard as plain text, then confirms with a short toast.
        cm.setPrimaryClip(ClipData.newPlainText("Label", qqNum))
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    override fun initObservers() {
        viewModel.resultLiveData().observe(this) { result ->
            onSubmitResult(result)
        }
    }

    private fun onSubmitResult(result: String) {
        // Every posted result is shown and the activity then finishes, with no check on the
        // string's content.
        ToastUtils.show(result)
        finish()
    }

    override fun getLayoutId(): Int = 2131427358
}
