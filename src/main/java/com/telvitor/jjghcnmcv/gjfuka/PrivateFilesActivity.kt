/*
 * Shows a two-column grid of stored entries for one media kind, picked by the "file_type" intent
 * extra, where 1 is the image page and any other value is treated as the video page. Taps are sent
 * to import, preview or folder screens. The view model feeds fileListLiveData, and onFilesLoaded
 * filters and orders that result into the shared files list that the adapter displays. Create,
 * delete and rename go through the view model, and their results, observed on countLiveData or
 * eventLiveData, trigger a reload, a removal or a redraw. An EventBus "update" message also
 * reloads the list.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.AdLoader
import app.common.util.SettingsStore
import app.common.util.StatusBarUtil
import app.util.common.ToastUtils
import app.core.common.click
import app.files.common.FileItem
import app.ui.dialog.DeleteTypeDialog
import app.ui.dialog.ImportTypeDialog
import app.main.core.ui.dialog.InputNameDialog
import app.ui.dialog.ItemActionDialog
import app.ui.dialog.RenameDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.event.MessageEvent
import com.google.gson.Gson
import com.sc.player.yeye.R
import com.renlavex.ddoziks.FileViewModel
import com.belnorex.app.ui.FileSelectActivity
import com.telvitor.jjghcnmcv.nvbxmd.BaseVmActivity
import com.telvitor.jjghcnmcv.gjfuka.idhjzj.FileListAdapter
import lib.android.activity.internal.ActivityUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateFilesActivity : BaseVmActivity<FileViewModel>() {
    override fun createViewModel(): FileViewModel = 
        getViewModel()
    override fun getLayoutId(): Int = 2131427365
    /**
     * Starts at 0 and is replaced in initViews, where a missing extra gives 1.
     */
    var fileType = 0
    /**
     * Built in initViews; every later call uses ?. so nothing happens while it is still null.
     */
    var adapter: FileListAdapter? = null
    /**
     * This same list instance is handed to the adapter, then cleared and refilled on each load
     * instead of being replaced.
     */
    var files = mutableListOf<FileItem>()
    /**
     * Every tap waits for AdLoader.showThen, then dispatches on the tapped item's type: 0 opens
     * the import chooser, 1 previews the file, and 2 opens the folder screen.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        AdLoader.showThen(this) {
            val bean = adapter.getItem(position) as FileItem
            when (bean.type) {
                0 -> {
                    // The create branch asks for a name and inserts a new entry; the confirm
                    // branch opens FileSelectActivity with isFolder false for this page's
                    // fileType.
                    ImportTypeDialog(this, fileType).apply {
                        setConfirmListener(object : ImportTypeDialog.ConfirmListener {
                            override fun create() {
                                InputNameDialog(this@PrivateFilesActivity).apply {
                                    setListener(object : InputNameDialog.ConfirmListener {
                                        override fun onConfirm(name: String) {
                                            // A new entry is always made at the root (parentId 0)
                                            // as type 2, tagged with the current page's fileType,
                                            // so the type 2 filter will show it on this page.
                                            val fileDao = FileItem().apply {
                                                isFolder = true
                                                type = 2
                                                this.title = name
                                                parentId = 0
                                                this.fileType = this@PrivateFilesActivity.fileType
                                                createTime = System.currentTimeMillis()
                                            }
                                            viewModel.insertFile(fileDao, "complate_insert_flod")
                                            // The new entry is not added locally; once
                                            // countLiveData emits, refreshOnInsert reloads the
                                            // whole list from storage.
                                            viewModel.countLiveData.observe(this@PrivateFilesActivity) { refreshOnInsert(it) }
                                        }
                                    })
                                }.show()
                            }
    
                            override fun onConfirm() {
                                AdLoader.showThen(this@PrivateFilesActivity) {
                                    ActivityUtils.start(this@PrivateFilesActivity, FileSelectActivity::class.java, arrayOf(
                                        Pair("isFolder", false),
                                        Pair("file_type", fileType)
                                    ))
                                }
                            }
                        })
                    }.show()
                }
                1 -> {
                    // fileType 1 opens the image preview. Every other fileType opens the video
                    // player.
                    if (bean.fileType == 1) {
                        ImagePreviewActivity.start(this, bean.title, bean.absolutePath)
                    } else {
                        VideoPlayActivity.start(this, bean.title, bean.absolutePath)
                    }
                }
                2 -> {
                    // The item travels as a JSON string under "fileDao", so the receiving screen
                    // has to parse it back with the same FileItem shape.
                    val strFileDao = Gson().toJson(bean)
                    ActivityUtils.start(this, FolderPhotoActivity::class.java, arrayOf(
                        Pair("fileDao", strFileDao),
                        Pair("file_type", fileType)
                    ))
                }
            }
        }
    }
    /**
     * Offers delete or rename for the item at position; both send the change through the view
     * model and then update the grid when eventLiveData emits.
     */
    private fun handleItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.getItem(position) as FileItem
        ItemActionDialog(this).apply {
            setListener(object : ItemActionDialog.ItemActionListener {
                override fun delete() {
                    DeleteTypeDialog(this@PrivateFilesActivity, bean.type).apply {
                        setListener(object : DeleteTypeDialog.OnConfirmListener {
                            override fun onConfirm() {
                                viewModel.deleteFile(bean, "file_delete")
                                // onDeleteSuccess removes the item by object rather than by
                                // position, so it still finds the right row if positions have
                                // shifted.
                                viewModel.eventLiveData.observe(this@PrivateFilesActivity) { onDeleteSuccess(bean, it) }
                            }
                        })
                    }.show()
                }
    
                override fun rename() {
                    RenameDialog(this@PrivateFilesActivity, bean.title).apply {
                        setListener(object : RenameDialog.ConfirmListener {
                            override fun confirm(name: String) {
                                // The title on the in-memory object changes before the update, so
                                // the adapter already holds the new name and only needs the row
                                // redrawn.
                                bean.title = name
                                viewModel.updateFile(bean, "file_rename")
                                viewModel.eventLiveData.observe(this@PrivateFilesActivity) { onItemRenamed(position, it) }
                            }
                        })
                    }.show()
                }
            })
        }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in BaseActivity.onCreate, so events stop once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        SettingsStore.put("isFirst1", true)
        val rl = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.applyStatusBarPadding(this, rl)
        StatusBarUtil.setLightMode(this, false)
        // A missing extra falls back to 1, which selects the image title, banner and filter.
        fileType = intent.getIntExtra("file_type", 1)
        if (fileType == 1) {
            findViewById<TextView>(R.id.tv_title).apply { text = "私密图片" }
            findViewById<ImageView>(R.id.iv_banner).apply { setImageResource(2131492864) }
        } else {
            findViewById<TextView>(R.id.tv_title).text = "私密视频"
            findViewById<ImageView>(R.id.iv_banner).setImageResource(2131492865)
        }
        // Two columns, vertical layout, and the grid's own vertical scrolling is turned off.
        val gridLayoutManager: GridLayoutManager = object : GridLayoutManager(this, 2, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = FileListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_file).apply { layoutManager = gridLayoutManager }
        findViewById<RecyclerView>(R.id.rv_file).apply { adapter = this@PrivateFilesActivity.adapter }
        adapter?.setOnItemClickListener {a, v, pos -> handleItemClick(a, v, pos) }
        // A child-view click, not a long press, opens the delete and rename dialog.
        adapter?.setOnItemChildClickListener {a, v, pos -> handleItemLongClick(a, v, pos) }
        findViewById<ImageView>(R.id.iv_back).apply {
            this.click {
                    finish()
                }
        }
    }

    override fun initData() {
        loadFiles()
    }

    override fun initObservers() {
        viewModel.fileListLiveData.observe(this) { onFilesLoaded(it) }
    }
    /**
     * The query's result arrives later through the fileListLiveData observer. An exception thrown
     * while starting it is caught and ignored, and the shown list stays as it was.
     */
    fun loadFiles() {
        try {
            viewModel.queryFileList()
        } catch (e: Exception) {
        }
    }
    /**
     * A null list leaves the grid unchanged. Example: on a page with fileType 2, given a type 0
     * entry, a type 1 entry with fileType 1, and a type 2 entry with fileType 4, the result is the
     * type 0 entry and then the type 2 entry; the type 1 entry is dropped.
     */
    private fun onFilesLoaded(list: List<FileItem>?) {
        list?.let {
            files.clear()

            val folders = mutableListOf<FileItem>()
            // This local list shadows the field, which is why the field is reached as this.files
            // below.
            val files = mutableListOf<FileItem>()
            val otherList = mutableListOf<FileItem>()
            for (item in it) {
                // Type 0 entries are kept whatever the current fileType. Type 1 entries must match
                // fileType exactly. Type 2 entries are filtered by page: the image page (fileType
                // 1) accepts fileType 1 or 3, and any other page accepts 2 or 4.
                when (item.type) {
                    0 -> folders.add(item)
                    1 -> if (item.fileType == fileType) files.add(item)
                    2 -> if (fileType == 1) {
                        if (item.fileType == 1 || item.fileType == 3) otherList.add(item)
                    } else {
                        if (item.fileType == 2 || item.fileType == 4) otherList.add(item)
                    }
                }
            }
            // Type 0 entries first, then type 2, then type 1
            this.files.addAll(folders)
            this.files.addAll(otherList)
            this.files.addAll(files)
            // The field list itself is passed, so later clear and addAll calls act on the
            // adapter's data.
            adapter?.setNewInstance(this.files)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The inserted id is not used; the list is simply reloaded.
     */
    private fun refreshOnInsert(id: Long) {
        loadFiles()
    }

    /**
     * The message string is not read; the toast is shown after the removal.
     */
    private fun onDeleteSuccess(bean: FileItem, s: String) {
        adapter?.remove(bean)
        ToastUtils.show("删除成功")
    }
    private fun onItemRenamed(position: Int, s: String?) {
        // A null result skips the redraw, so the row keeps showing its old content even though the
        // title was already changed in memory.
        s?.let { adapter?.notifyItemChanged(position) }
    }
    /**
     * Delivered on the main thread; only the message "update" reloads the list, and every other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent) {
        if ("update" == msg.message) {
            loadFiles()
        }
    }
}
