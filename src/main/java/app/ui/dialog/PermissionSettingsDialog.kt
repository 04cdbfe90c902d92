package app.ui.dialog

import android.content.Context
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R

/**
 * Tells the user a permission was refused and offers the app's settings; confirm runs the block
 * given to setOnConfirm.
 */
class PermissionSettingsDialog(context: Context) : BaseDialog(context) {
    /**
     * Null until setOnConfirm is called, and then confirm only dismisses.
     */
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(block: () -> Unit) {
        onConfirm = block
    }

    override fun getLayoutId() = R.layout.dialog_permission_settings

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The block runs before the dialog is dismissed.
            onConfirm?.invoke()
            dismiss()
        }
    }
}
