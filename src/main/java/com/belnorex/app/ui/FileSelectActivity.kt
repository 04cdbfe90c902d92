/*
 * Lets the user pick up to 20 photos or videos, copies the chosen files into the app's storage,
 * then asks whether to remove the originals. initViews reads the extras and wires the click
 * handlers, then calls loadMedia. loadMedia fills selectedList on an IO thread and builds the grid
 * on the main thread once loading ends. Each MediaItem's choose flag is the selection state that
 * the counter, the select-all toggle and the import all read. An import either collects Photo
 * records to return to the caller or inserts FileItem rows through the view model, then ends in
 * DeleteOriginalDialog.
 */
package com.belnorex.app.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.renlavex.ddoziks.FileViewModel
import com.common.event.MessageEvent
import com.sc.player.yeye.R
import com.storage.database.Photo
import com.telvitor.jjghcnmcv.nvbxmd.BaseVmActivity
import com.telvitor.jjghcnmcv.gjfuka.idhjzj.SelectableMediaAdapter
import app.core.common.AdLoader
import app.core.common.click
import app.core.common.copyFile
import core.common.util.FileRepository
import core.common.util.FileUtils
import app.common.util.StatusBarUtil
import app.common.util.SettingsStore
import app.util.common.ToastUtils
import app.files.common.FileItem
import app.ui.dialog.DeleteOriginalDialog
import app.main.common.data.bean.MediaItem
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_file_select.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 *
 * 选择文件
 */
class FileSelectActivity : BaseVmActivity<FileViewModel>() {

    /**
     * Read from the "file_type" extra: 1 loads photos and 2 loads videos, while any other value
     * loads nothing. It is also copied onto every imported record.
     */
    private var fileType: Int = 0
    /**
     * When true, imports are returned to the caller as Photo records; when false, they are
     * inserted through the view model.
     */
    private var isFolder: Boolean = false
    private var adapter: SelectableMediaAdapter? = null //适配器
    /**
     * Filled by loadMedia and handed to the adapter as its data; the select-all loops iterate its
     * indices.
     */
    private var selectedList: MutableList<MediaItem> = mutableListOf()
    /**
     * Holds the media-loading subscription so that leaving the screen can dispose it.
     */
    private var disposable : Disposable ? = null
    /**
     * Collects one Photo per copied file when isFolder is set, and finishWithResult returns it
     * under "photo".
     */
    private var selectedPhotos = arrayListOf<Photo>()


    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        disposable?.dispose()
        super.onBackPressed()
    }


    override fun getLayoutId(): Int = R.layout.activity_file_select

    override fun onPause() {
        super.onPause()
        SettingsStore.put("isFirst", true)
    }

    /**
     * Called from the dialog's confirm callback with the imported items. It removes from the
     * adapter's data each item that FileRepository reports as deletable and keeps the rest, then
     * refreshes the list, recounts and finishes. A null or empty list returns early without
     * finishing.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun deleteItems(items: List<MediaItem>?) {
        if (items.isNullOrEmpty()) {
            return
        }
        for (item in items) {
            if (FileRepository.getInstance(this).isDeletable(item)) {
                val dataList = adapter?.data ?: continue // 安全处理 null
                // 删除匹配的 item
                dataList.remove(item)
            }
        }

        adapter?.notifyDataSetChanged() // 通知适配器数据变化
        updateSelectCount() // 更新选中数量显示
        finishWithResult() // 返回结果并关闭
    }


    private fun updateSelectCount() {
        // Counts the choose flags across all adapter data; with no adapter the count is null and
        // the label shows 0.
        val selectedCount = adapter?.data?.filter { it.choose }?.size

        if (selectedCount != null && selectedCount > 0 ){
            tv_select_count.text = "已选" + selectedCount
        }else{
            tv_select_count.text = "已选0"
        }
    }

    private fun finishWithResult() {
        // Only folder imports set result code 701 with the Photo list; otherwise the screen
        // finishes without setting a result.
        if (isFolder) {
            val intent = Intent()
            intent.putExtra("photo", selectedPhotos)
            setResult(701, intent) // 返回结果
            finish() // 结束当前 Activity
        } else {
            finish() // 结束当前 Activity
        }
    }




    override fun initViews(savedInstanceState: Bundle?) {


        // 使用封装的管理器
        StatusBarUtil.applyStatusBarPadding(this, rl_waste)
        StatusBarUtil.setLightMode(this, false)

        // 获取传递的文件类型

        fileType = intent?.getIntExtra("file_type", 1)!!
        // A missing extra is treated as false, so imports go through the view model.
        isFolder = intent?.getBooleanExtra("isFolder", false) ?: false


        // 设置按钮点击事件
        iv_back.click {
                onBackPressed()
        }


        // 处理全选/取消全选
        tv_select_all.click {
                // 切换全选状态
                if ("全选" == tv_select_all.text) {
                    tv_select_all.text = "取消"

                    for (index in selectedList.indices) {
                        if (index < 20) {
                            val item = adapter?.getItem(index)
                            item?.choose = true
                            adapter?.notifyDataSetChanged()
                        }
                    }

                } else {
                    // Clears only positions 0 to 19, so a chosen item at a later position stays
                    // chosen.
                    tv_select_all.text = "全选"

                    for (index in selectedList.indices) {
                        if (index < 20) {
                            val item = adapter?.getItem(index)
                            item?.choose = false
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
                updateSelectCount() // 更新选中数量显示
        }



        //快速导入
        tv_clear.click {
                // The import starts only when AdLoader.showThen runs this callback.
                AdLoader.showThen(this@FileSelectActivity) {
                    // This local list holds only the chosen items, so the choose check further
                    // down always passes for them.
                    val selectedList = adapter?.data?.filter { it.choose }

                    if (selectedList?.size == 0) {
                        ToastUtils.show("请选择文件")
                        return@showThen
                    }

                    // The progress dialog stays up until the last copyable item is handled, or is
                    // dismissed at once when no item has a file on disk.
                    showProgressDialog(2131689519)
                    // The last item that can be copied ends the import; items without a file are skipped.
                    val last = selectedList?.indexOfLast { !it.path.isNullOrEmpty() && File(it.path).exists() } ?: -1
                    if (last < 0) dismissProgressDialog()
                    if (selectedList != null) {
                        for (i in selectedList.indices) {
                            if (selectedList[i].choose) {
                                val path = selectedList[i].path
                                if (!path.isNullOrEmpty() && File(selectedList[i].path).exists()) {
                                    val targetFile = FileUtils.getTargetFile(this@FileSelectActivity, selectedList[i].name)
                                    copyFile(selectedList[i].path, targetFile.absolutePath)
                                    if (isFolder) {
                                        val photo = Photo()

                                        photo.title = targetFile.name
                                        photo.createTime = System.currentTimeMillis()
                                        photo.fileType = fileType
                                        photo.absolutePath = targetFile.absolutePath

                                        selectedPhotos.add(photo)
                                        // 最后一个文件处理完后
                                        if (i == last) {
                                            dismissProgressDialog()
                                            moveFiles(selectedList)
                                        }
                                    } else {
                                        val fileItem = FileItem()
                                        fileItem.isChoose = false
                                        fileItem.title = targetFile.name
                                        fileItem.createTime = System.currentTimeMillis()
                                        fileItem.size = 0
                                        fileItem.type = 1
                                        fileItem.fileType = fileType
                                        fileItem.absolutePath = targetFile.absolutePath

                                        // The item is inserted under the "save_id_insert" tag;
                                        // completion is signalled through countLiveData.
                                        viewModel.insertFile(fileItem, "save_id_insert")
                                        // An observer is added for each file. Its callback checks
                                        // the captured i, so only the observer for the last copied
                                        // file posts the update event and opens the prompt.
                                        viewModel.countLiveData.observe(this@FileSelectActivity) {
                                            if (i == last) {
                                                dismissProgressDialog()
                                                EventBus.getDefault().post(MessageEvent("update"))
                                                moveFiles(selectedList)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }

        loadMedia()
    }

    override fun initData() {
        // The ad is loaded into the fl_g_a container.
        AdLoader.loadAd(this,  fl_g_a)
    }

    // 初始化适配器和RecyclerView
    private fun setupRecyclerView() {
        adapter = SelectableMediaAdapter(this)
        // Lays the items out in a vertical grid of four columns.
        recycler_view.layoutManager = GridLayoutManager(this, 4).apply { orientation = LinearLayoutManager.VERTICAL }
        recycler_view.adapter = adapter
        adapter!!.setEmptyView(2131427491)
        // The adapter is built after loading, so it receives the list already filled.
        adapter!!.setNewData(selectedList)

        // 设置条目点击事件
        adapter!!.setOnItemClickListener { adapter, _, position ->
            val clickedItem = adapter.data[position] as MediaItem
            val selectedCount = this@FileSelectActivity.adapter?.data?.filter { it.choose }?.size

            // At 20 chosen items, choosing another is refused with a toast, while unchoosing is
            // always allowed. For example, tapping a chosen item at 20 drops the count to 19.
            if (selectedCount != null && selectedCount >= 20 && !clickedItem.choose) {
                ToastUtils.show("一次最多导入20个文件")
            } else {
                clickedItem.choose = !clickedItem.choose
                adapter.notifyItemChanged(position)
                updateSelectCount() // 每次点击后更新选中数量显示
            }
        }
        // 更新选中数量显示
        updateSelectCount()
    }


    override fun initObservers() {

    }

    override fun createViewModel(): FileViewModel {
        return getViewModel()
    }



    // 弹出删除原文件确认框
    private fun moveFiles(fileList: List<MediaItem>) {

        // The dialog is given the number of imported items.
        val confirmDialog = DeleteOriginalDialog(this, fileList.size)

        // 设置回调监听器
        confirmDialog.setConfirmListener(object : DeleteOriginalDialog.ConfirmListener {
            override fun onConfirm() {
                // Confirm removes the deletable items and then finishes; cancel finishes directly.
                deleteItems(fileList)
            }

            override fun cancel() {
               finishWithResult()
            }
        })
        confirmDialog.show()
    }

    private fun loadMedia() {

        // The list is filled on the IO thread and the adapter is built only once loading completes
        // on the main thread, or with what was read when reading fails. No items are emitted, only
        // completion, so the backpressure strategy never comes into play.
        disposable = Flowable.create<Any>({ emitter ->
            when (fileType) {
                // Photos for type 1 and videos for type 2; the lists are appended, not replaced.
                1 -> {
                    // 加载图片列表
                    val fileList = FileRepository.getInstance(this).getPhotoList()
                    selectedList.addAll(fileList)

                }
                2 -> {
                    val fileList = FileRepository.getInstance(this).getVideoList()
                    selectedList.addAll(fileList)
                }
            }

            emitter.onComplete()

        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                setupRecyclerView()
            }
            .subscribe({}, { setupRecyclerView() })


    }
}
