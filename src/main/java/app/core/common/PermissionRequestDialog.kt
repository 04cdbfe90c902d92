/*
 * Shows a confirm/cancel dialog whose message is chosen by type and whose layout container is
 * filled through AdLoader. A ConfirmListener is registered directly or through setOnConfirm;
 * confirm runs it and then dismisses, and cancel only dismisses.
 */
package app.core.common

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R

class PermissionRequestDialog(private val mContext: Context, val type: Int) :
    BaseDialog(mContext) {

    var listener: ConfirmListener? = null
        private set

    fun setConfirmListener(onClickListen: ConfirmListener) {
        listener = onClickListen
    }

    /**
     * Wraps the lambda in a ConfirmListener and replaces any listener set before.
     */
    fun setOnConfirm(block: () -> Unit) = setConfirmListener(object : ConfirmListener {
        override fun onConfirm() = block()
    })

    override fun getLayoutId(): Int {
        return R.layout.agreement_dialog_layou
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun getEnterAnim(): AnimatorSet? = null

    override fun getExitAnim(): AnimatorSet? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_sure).click {
            // With no listener set, nothing is called, but the dialog is still dismissed.
            listener?.run { onConfirm() }
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }

        // Types 0 and 1 share the storage text, and any type outside 0 to 3 leaves tv_content with
        // its layout text.
        when (type) {
            0,1 ->{
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }
            2->{
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }
            3 ->{
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“存储权限”，提供全面的管理文件服务，请开启权限"
            }
        }


        // The constructor context must be an Activity, because it is cast here without a check.
        AdLoader.loadAd(mContext as Activity, findViewById<FrameLayout>(R.id.fl_g_a), 1)
    }

    interface ConfirmListener {
        fun onConfirm()
    }

}
