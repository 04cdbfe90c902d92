/*
 * Permission callback that opens FileSelectActivity in folder mode with the activity's fileType,
 * under request code 700, which onActivityResult checks for.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.content.Intent
import com.belnorex.app.ui.FileSelectActivity

class StartFolderPicker(val activity: FolderPhotoActivity) : () -> Unit{
    override fun invoke() {
        activity.startActivityForResult(
            Intent(activity, FileSelectActivity::class.java).putExtra(
                "isFolder",
                true
            )
                .putExtra("file_type", activity.fileType),
            700
        )
    }
}
