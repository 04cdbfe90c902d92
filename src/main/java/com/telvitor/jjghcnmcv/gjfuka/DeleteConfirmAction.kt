/*
 * Confirm handler for bulk delete that removes the selected photos from the activity's list, then
 * saves the folder and refreshes its edit controls; a null selection still saves.
 */
package com.telvitor.jjghcnmcv.gjfuka

import com.storage.database.Photo
import app.util.common.ToastUtils
import app.ui.dialog.DeleteConfirmDialog

class DeleteConfirmAction(
    private val selectedPhotos:List<Photo>?,
    private val activity: FolderPhotoActivity
) : DeleteConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        selectedPhotos?.let { activity.photos.removeAll(it) }
        activity.saveFolder()
        activity.updateEditControls()
        ToastUtils.show("删除成功")
    }
}
