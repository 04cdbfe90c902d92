/*
 * Offers rename and delete actions for an item. initView loads an ad into the fl_container frame
 * through AdLoader and attaches click handlers to a close icon and two text buttons. Rename and
 * delete each call the matching ItemActionListener method, if one was set, and then dismiss. The
 * close icon only dismisses, so the listener gets no call for it.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog
import com.sc.player.yeye.R

class ItemActionDialog(context: Context) : BaseDialog(context) {

    @JvmField
    var context: Context? =  context
    /**
     * Stays null until setListener is called. Clicks before that still dismiss the dialog but
     * notify no one.
     */
    private var listener:ItemActionListener? = null

    fun setListener(listener: ItemActionListener) {
        this.listener = listener
    }
    @SuppressLint("SetTextI18n")
    override fun initView() {
        val adFrameLayout: FrameLayout = findViewById(R.id.fl_container)
        AdLoader.loadAd(
            context as Activity,
            adFrameLayout, 1
        )
        val ivClose: ImageView = findViewById(R.id.iv_close)
        ivClose.setOnClickListener { onCloseClick(it) }
        val tvRename:TextView = findViewById(R.id.tv_rename)
        tvRename.setOnClickListener { onRenameClick(it) }
        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        tvDelete.setOnClickListener { view -> onDeleteClick(view) }
    }



    override fun getWidthRatio(): Float {
        // This is narrower than the 0.8 that the other dialogs in this package return.
        return 0.4f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_item_action
    }

    override val title: Nothing? get() {
        return null
    }

    override val subtitle: Nothing? get() {
        return null
    }

    private fun onRenameClick(view: View){
        listener?.rename()
        dismiss()
    }
    private fun onDeleteClick(view: View){
        listener?.delete()
        dismiss()
    }
    private fun onCloseClick(view: View){
        dismiss()
    }
    interface ItemActionListener{
        fun rename()
        fun delete()
    }
}
