/*
 * Queries the MediaStore image and video collections into MediaItem lists, newest first, and
 * removes a single item from both the store and the disk. Media type 1 is passed for pictures and
 * 2 for videos. query adds a duration column only for 2, and collection maps 2 to the video URI
 * and any other value to images. getInstance gives each new repository the application context
 * rather than the caller's.
 */
package core.common.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.main.common.data.bean.MediaItem
import java.io.File

/**
 * Reads the device's pictures and videos from the MediaStore, newest first.
 */
class FileRepository private constructor(private val context: Context) {

    fun getPhotoList(): List<MediaItem> = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)

    fun getVideoList(): List<MediaItem> = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2)

    /** Deletes the original from the media store and the disk; true when it is gone. */
    fun isDeletable(item: MediaItem): Boolean {
        // Any exception from the resolver counts as zero rows deleted, so the file deletion below
        // still runs.
        val rows = try {
            context.contentResolver.delete(ContentUris.withAppendedId(collection(item.mediaType), item.id), null, null)
        } catch (e: Exception) {
            0
        }
        val file = File(item.path)
        file.delete()
        // Counts as success if the store removed a row or the file is no longer on disk, so either
        // route alone is enough.
        return rows > 0 || !file.exists()
    }

    private fun collection(mediaType: Int): Uri =
        if (mediaType == 2) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    private fun query(uri: Uri, mediaType: Int): List<MediaItem> {
        val list = mutableListOf<MediaItem>()
        val projection = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED
        )
        if (mediaType == 2) projection.add(MediaStore.Video.Media.DURATION)
        context.contentResolver.query(uri, projection.toTypedArray(), null, null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { c ->
            while (c.moveToNext()) {
                // Rows with no file path are skipped. Cursor indexes follow the projection order:
                // 0 id, 1 data, 2 name, 3 date, and 4 duration for videos only.
                val path = c.getString(1) ?: continue
                // DATE_ADDED is in seconds, so it is multiplied by 1000 to give milliseconds. The
                // display name falls back to the file name, and pictures get a duration of 0.
                list.add(
                    MediaItem(
                        c.getLong(0),
                        c.getString(2) ?: File(path).name,
                        path,
                        mediaType,
                        c.getLong(3) * 1000,
                        if (mediaType == 2) c.getLong(4) else 0
                    )
                )
            }
        }
        return list
    }

    companion object {
        /**
         * Not a singleton: each call builds a new instance.
         */
        fun getInstance(context: Context): FileRepository = FileRepository(context.applicationContext)
    }
}
