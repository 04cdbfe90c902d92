/*
 * Lets the user pick one folder from a list: initView clears every item's isChoose flag, shows the
 * items through TextToggleAdapter in a vertical RecyclerView, and tracks the last tapped row in
 * selectedIndex. On confirm the item at that index goes to OnFolderSelectListener and the dialog
 * closes; cancel closes without a callback. The list passed in is held by reference, so the
 * isChoose flags changed here are visible to the caller.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.AdLoader
import app.files.common.FileItem as FolderItem
import app.ui.dialog.permission.BaseDialog
import com.telvitor.jjghcnmcv.gjfuka.idhjzj.TextToggleAdapter
import com.sc.player.yeye.R

class FolderSelectDialog(context: Context, list: List<FolderItem>) : BaseDialog(context) {
    private var listener: FolderSelectDialog.OnFolderSelectListener? = null
    private var adapter: TextToggleAdapter? = null
    private var context: Context?
    private var items: List<FolderItem> = ArrayList<FolderItem>()
    /**
     * -1 means no row has been tapped yet, and it lies outside items.indices until a tap.
     */
    private var selectedIndex = -1

    fun setListener(listener: OnFolderSelectListener?) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_folder_select

    override val subtitle: Nothing?
        get() = null

    override val title: Nothing?
        get() = null

    override val dimAmount: Float
        get() = 0.8f

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val activity = context as Activity
        val bannercontainer = findViewById<FrameLayout>(R.id.fl_container)
        AdLoader.loadAd(activity, bannercontainer, 1)
        findViewById<RecyclerView>(R.id.rv_folder).setLayoutManager(LinearLayoutManager(context))
        adapter = TextToggleAdapter()
        findViewById<RecyclerView>(R.id.rv_folder).setAdapter(adapter)
        // Clearing the flags first means a list reused from an earlier dialog opens with nothing
        // marked.
        for (item in items) {
            item.isChoose = false
        }
        adapter?.setList(items)
        adapter?.setOnItemClickListener { quickAdapter, view, position ->
            this.selectedIndex = position
            for (item in items) {
                item.isChoose = false
            }
            // 单选
            items.get(position).isChoose = !items.get(position).isChoose
            quickAdapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { view: View? -> this.dismiss() }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener { v: View? ->
            // Confirming without a tapped folder reports nothing.
            if (this.listener != null && selectedIndex in items.indices) {
                listener!!.onSelect(items.get(selectedIndex))
            }
            this.dismiss()
        }
    }

    interface OnFolderSelectListener {
        fun onSelect(item: FolderItem)
    }

    init {
        this.context = context
        this.items = list
    }
}
