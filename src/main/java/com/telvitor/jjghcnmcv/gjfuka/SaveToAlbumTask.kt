/*
 * Confirm handler that exports each selected photo to the device gallery, choosing the path by the
 * activity's fileType. With 1, it reads the file, decodes it to a bitmap and saves a copy; with
 * any other value, it passes the path to the video saver.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.content.Intent
import android.net.Uri
import com.storage.database.Photo
import common.util.helper.AlbumUtil
import app.util.common.ToastUtils
import common.view.helper.widget.dialog.SaveAlbumDialog

class SaveToAlbumTask(
    private val photos:List<Photo>?,
    private val activity: FolderPhotoActivity
) : SaveAlbumDialog.OnConfirmListener {
    override fun onConfirm() {
        photos?.forEachIndexed { index, photo ->
            if (activity.fileType == 1) {
                val imageFile = AlbumUtil.saveBitmap(
                    AlbumUtil
                        .toBitmap(
                            AlbumUtil.readFile(
                                photo.absolutePath
                            )
                        ), activity
                )
                // A media-scan broadcast for the saved image's file URI lets the gallery index the
                // new copy.
                activity.sendBroadcast(
                    Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + imageFile)
                    )
                )
            } else {
                AlbumUtil.saveVideo(
                    activity,
                    photo.absolutePath
                )
            }
            // The toast shows once, after the last item, and an empty list shows none.
            if (index == photos.size - 1) {
                ToastUtils.show("已保存到手机相册")
            }
        }
    }
}
