/*
 * Shows and edits the photos of one folder record, which arrives as a JSON FileItem whose
 * photoList field is itself a JSON array of Photo. The in-memory photos list is the working copy:
 * delete, rename, add and move change it and then call saveFolder, which writes it back into
 * fileBean and updates the record through FileViewModel. Edit mode is toggled by the tv_edit label
 * and exposes bulk select, move, save-to-album and delete, with the last two handled by
 * SaveToAlbumTask and DeleteConfirmAction. A move first queries the file list, and the
 * fileListLiveData observer then either moves the items into another folder or moves them out as
 * separate entries.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.storage.database.Photo
import com.renlavex.ddoziks.FileViewModel
import com.google.gson.Gson
import com.common.event.MessageEvent
import com.telvitor.jjghcnmcv.gjfuka.idhjzj.PhotoAdapter
import com.telvitor.jjghcnmcv.nvbxmd.BaseVmActivity
import com.sc.player.yeye.R
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.core.common.checkPermission
import app.core.common.storagePermissions
import app.files.common.FileItem
import app.core.common.click
import app.common.util.SettingsStore
import app.common.util.StatusBarUtil
import app.util.common.ToastUtils
import common.view.helper.widget.dialog.SaveAlbumDialog
import app.ui.dialog.RenameDialog
import common.view.helper.widget.dialog.MoveOutDialog
import app.ui.dialog.DeleteConfirmDialog
import app.ui.dialog.FolderSelectDialog

class FolderPhotoActivity : BaseVmActivity<FileViewModel>() {

    /**
     * Working list of the folder's photos; DeleteConfirmAction and the handlers below change it,
     * and saveFolder serializes it.
     */
    var photos: MutableList<Photo> = mutableListOf()
    var photoAdapter: PhotoAdapter? = null
    /**
     * Read from the file_type extra, default 1; it decides which folders count as move targets, is
     * copied onto moved-out items, is passed to the picker, and selects the export path in
     * SaveToAlbumTask.
     */
    var fileType: Int = 0
    /**
     * The folder record being shown, parsed from the fileDao extra; saveFolder writes photos back
     * into its photoList.
     */
    var fileBean: FileItem? = null
    override fun getLayoutId(): Int {
        return 2131427359
    }

    override fun initViews(savedInstanceState: Bundle?) {
        SettingsStore.put("isFirst1", true)
        StatusBarUtil.applyStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setLightMode(this, false)
        fileType = intent?.getIntExtra("file_type", 1)!!

        val fileDao = intent.getStringExtra("fileDao")
        // fileDao carries the whole FileItem as JSON, and its photoList is a second JSON layer
        // that is decoded below.
        fileBean = Gson().fromJson(fileDao, FileItem::class.java)
        findViewById<TextView>(R.id.tv_title).text = fileBean?.title
        val type = PhotoListTypeToken().type
        // A null or empty photoList leaves photos as the empty list.
        if (fileBean?.photoList?.isNotEmpty() == true) {
            photos = Gson().fromJson(fileBean?.photoList, type)
            // Clears the isChoose and isShow flags stored with each photo, so the screen opens
            // with nothing selected even if a saved copy had them set.
            for (i in photos.indices) {
                photos[i].isChoose = false
                photos[i].isShow = false
            }
        }

        // Runs before the adapter exists because it only reads photos and sets view visibility,
        // hiding tv_edit when the folder is empty.
        updateEditControls()

        photoAdapter = PhotoAdapter(this)
        findViewById<RecyclerView>(R.id.rv_file).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_file).adapter = photoAdapter
        photoAdapter?.setNewInstance(photos)

        photoAdapter?.setEmptyView(2131427491)

        // A row tap opens a viewer chosen by the photo's own fileType: 1 goes to the image preview
        // and any other value goes to the video player.
        photoAdapter?.setOnItemClickListener { adapter, view, position ->
            val photo = adapter.getItem(position) as Photo
            if (photo.fileType == 1) {
                ImagePreviewActivity
                    .start(
                        this,
                        photo.title,
                        photo.absolutePath
                    )
            } else {
                VideoPlayActivity
                    .start(
                        this,
                        photo.title,
                        photo.absolutePath
                    )

            }
        }

        // Row buttons: favoriteIv deletes that one photo after confirmation, select toggles its
        // selection, and shareIv opens a rename dialog.
        photoAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val photo = adapter.getItem(position) as Photo
            when (view.id) {
                R.id.favoriteIv -> {
                    val deleteTypeDialog = DeleteConfirmDialog(this)
                    deleteTypeDialog.setListener(object : DeleteConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            photos.remove(photo)
                            saveFolder()
                            updateEditControls()

                            ToastUtils.show("删除成功")
                        }
                    })
                    deleteTypeDialog.show()
                }

                R.id.select -> photoAdapter?.toggleSelect(position)

                R.id.shareIv -> {
                    val dialog = RenameDialog(this, photo.title)
                    dialog.setListener(object : RenameDialog.ConfirmListener {
                        override fun confirm(newName: String) {
                            // The title is changed on the object held in photos, so the
                            // serialization in saveFolder picks up the new name.
                            photo.title = newName
                            saveFolder()
                        }
                    })
                    dialog.show()
                }
            }
        }

        findViewById<ImageView>(R.id.iv_back).click {
                finish()
            }

        // Once storage permissions are granted, StartFolderPicker launches the picker, and the
        // chosen items come back through onActivityResult.
        findViewById<ImageView>(R.id.iv_add).click {
                checkPermission(
                    storagePermissions,
                    type = 0,
                    callback = StartFolderPicker(this@FolderPhotoActivity)
                )
            }

        findViewById<TextView>(R.id.tv_edit).click {
                // The label text is the edit-mode state: 操作 means not editing, so a tap enters
                // edit mode, shows ll_more and hides the add button; the other branch leaves edit
                // mode and deselects everything.
                if ("操作" == findViewById<TextView>(R.id.tv_edit).text) {
                    findViewById<TextView>(R.id.tv_edit).text = "取消"
                    findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
                    photoAdapter?.setAllEditMode(true)
                } else {
                    findViewById<TextView>(R.id.tv_edit).text = "操作"
                    findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                    photoAdapter?.setAllEditMode(false)
                    photoAdapter?.selectAll(false)
                }
            }

        findViewById<TextView>(R.id.tv_all).click {
                photoAdapter?.selectAll(true)
            }

        findViewById<TextView>(R.id.tv_move).click {
                // The selection is read from the adapter's data by the isChoose flag.
                val files = photoAdapter?.data?.filter { it.isChoose }
                if (files != null && files.isEmpty()) {
                    ToastUtils.show("请选择文件")
                    return@click
                }
                moveSelectedPhotos()
            }

        findViewById<TextView>(R.id.tv_import).click {
                val selectedPhotos = photoAdapter?.data?.filter { it.isChoose }
                if (selectedPhotos != null && selectedPhotos.isEmpty()) {
                    ToastUtils.show("请选择文件")
                    return@click
                }

                val saveToAlbumDialog = SaveAlbumDialog(this@FolderPhotoActivity)
                // filter builds a new list, so the task keeps the selection as it was when this
                // button was tapped.
                saveToAlbumDialog.setListener(SaveToAlbumTask(selectedPhotos, this@FolderPhotoActivity))
                saveToAlbumDialog.show()
            }

        findViewById<TextView>(R.id.tv_delete).click {
                val selectedPhotos = photoAdapter?.data?.filter { it.isChoose }
                if (selectedPhotos != null && selectedPhotos.isEmpty()) {
                    ToastUtils.show("请选择文件")
                    return@click
                }
                val deleteTypeDialog = DeleteConfirmDialog(this@FolderPhotoActivity)
                // On confirm, DeleteConfirmAction removes this selection list from photos.
                deleteTypeDialog.setListener(DeleteConfirmAction(selectedPhotos, this@FolderPhotoActivity))
                deleteTypeDialog.show()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // 700 is the request code StartFolderPicker uses, and 701 is the only result code
            // taken as a completed pick, with the items in the photo extra.
            if (requestCode == 700 && resultCode == 701) {
                // The picked list is appended to the folder as it is; a missing extra leaves the
                // folder unchanged.
                data?.getParcelableArrayListExtra<Photo>("photo").let {
                    if (it != null) {
                        photos.addAll(it)
                        saveFolder()
                        updateEditControls()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only starts the query; the result arrives through fileListLiveData and is handled in
     * initObservers, so that observer must already be registered.
     */
    fun moveSelectedPhotos() {
        try {
            viewModel.queryFileList()
        } catch (e: Exception) {
        }
    }

    override fun initObservers() {
        viewModel.fileListLiveData.observe(this, Observer {
            if (it == null) return@Observer

            // Move targets are items of type 2 other than this folder, in the same media family:
            // with fileType 1, folders with fileType 1 or 3 qualify, otherwise 2 or 4. For
            // example, with fileType 1 a candidate whose fileType is 4 is dropped.
            val otherFiles = it.filter { bean ->
                bean.type == 2 && bean.id != fileBean?.id && (
                    if (fileType == 1) {
                        bean.fileType == 1 || bean.fileType == 3
                    } else {
                        bean.fileType == 2 || bean.fileType == 4
                    })
            }

            // With no target folder, the selection is moved out of the folder as separate entries
            // instead.
            if (otherFiles.isEmpty()) {
                val moveOutDialog = MoveOutDialog(this)
                moveOutDialog.setListener(object : MoveOutDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // The selection is read again on confirmation and removed from photos
                        // before the per-item inserts below.
                        val selectedPhotos = photoAdapter?.data?.filter {
                            it.isChoose
                        } as MutableList<Photo>?
                        selectedPhotos?.let { it1 -> photos.removeAll(it1) }
                        // Edit controls are only refreshed here when the folder has become empty.
                        if (photos.isEmpty()) {
                            updateEditControls()
                        }
                        selectedPhotos?.forEachIndexed { index, photo ->
                            val fileItem = FileItem()
                            fileItem.isChoose = false
                            fileItem.title = photo.title
                            fileItem.createTime = System.currentTimeMillis()
                            fileItem.type = 1
                            fileItem.fileType = fileType
                            fileItem.absolutePath = photo.absolutePath
                            viewModel.insertFile(fileItem,"save_id_insert")
                            // One observer is added per selected item; insertFile gives each insert
                            // its own countLiveData, so each observer only sees its own insert result
                            // and the one for the last index saves and closes.
                            viewModel.countLiveData.observe(this@FolderPhotoActivity, Observer {
                                // the last insert closes the folder
                                if (index == selectedPhotos.size - 1) {
                                    // Persists the reduced photos list before the screen closes.
                                    saveFolder()
                                    finish()
                                }
                            })
                        }
                    }
                })
                moveOutDialog.show()
            } else {
                // Otherwise the user picks a target folder from the filtered candidates.
                val folderSelectDialog = FolderSelectDialog(this, otherFiles)
                folderSelectDialog.setListener(object : FolderSelectDialog.OnFolderSelectListener {
                    override fun onSelect(bean: FileItem) {
                        val type = BeanPhotoListTypeToken().type
                        var list: MutableList<Photo> = mutableListOf()
                        // The target's photoList is decoded the same way as this folder's, and an
                        // empty string starts a fresh list.
                        if (bean.photoList.isNotEmpty()) {
                            list = Gson().fromJson(bean.photoList, type)
                        }
                        // The selection is read again here, then appended to the target list and
                        // removed from this folder before either one is saved.
                        val selectedPhotos = photoAdapter?.data?.filter {
                            it.isChoose
                        } as MutableList<Photo>?
                        selectedPhotos?.let { it1 -> list.addAll(it1) }
                        selectedPhotos?.let { it1 -> photos.removeAll(it1) }
                        if (photos.isEmpty()) {
                            updateEditControls()
                        }
                        // The target is saved first under tag update_other_folder. Only when
                        // eventLiveData reports that tag is this folder saved and the screen
                        // reopened on the target, using its updated JSON and the same fileType.
                        bean.photoList = Gson().toJson(list)
                        viewModel.updateFile(bean,"update_other_folder")
                        viewModel.eventLiveData.observe(this@FolderPhotoActivity, Observer {
                            if ("update_other_folder" == it) {
                                saveFolder()
                                startActivity<FolderPhotoActivity>("fileDao" to Gson().toJson(bean), "file_type" to fileType)
                                finish()
                            }
                        })
                    }
                })
                folderSelectDialog.show()
            }
        })
    }

    /**
     * Keeps the header in step with photos: an empty folder resets the label to 操作, hides tv_edit
     * and ll_more and shows the add button, while a non-empty folder only shows tv_edit and leaves
     * the edit-mode state as it is.
     */
    fun updateEditControls() {
        if (photos.isEmpty()) {
            findViewById<TextView>(R.id.tv_edit).text = "操作"
            findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        }
    }

    /**
     * Serializes photos into fileBean.photoList and updates the record under tag update_folder.
     * When eventLiveData reports that tag, the list is redrawn and a MessageEvent "update" is
     * posted on EventBus for other subscribers.
     */
    fun saveFolder(){
        val type = Gson().toJson(photos)
        fileBean?.photoList = type
        if (fileBean != null) {
            viewModel.updateFile(fileBean!!,"update_folder")
        }
        viewModel.eventLiveData.observe(this, Observer {
            if ("update_folder" == it) {
                //更新本地列表
                photoAdapter?.notifyDataSetChanged()
                EventBus.getDefault().post(MessageEvent("update"))
            }
        })
    }

    /**
     * The view model is obtained from Koin through getViewModel.
     */
    override fun createViewModel(): FileViewModel {
        return getViewModel<FileViewModel>()
    }

    override fun initData() {}

}
