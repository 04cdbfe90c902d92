/*
 * Reads files into bytes or bitmaps and writes pictures and videos into the shared gallery through
 * a MediaStore insert. saveBitmap and saveVideo each pick a collection, a file name stamped with
 * the current time, a MIME type and a public directory. They then hand insert a writer lambda that
 * streams the content into the new entry's output stream. On Android 10 and later the entry is
 * placed by relative path; on older versions the folder is created and the absolute path is stored
 * instead.
 */
package common.util.helper

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.OutputStream

/**
 * Puts pictures and videos back into the phone's gallery through the MediaStore.
 */
object AlbumUtil {

    fun readFile(path: String?): ByteArray = File(path ?: "").readBytes()

    /**
     * Returns null when the bytes do not decode as an image.
     */
    fun toBitmap(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** Saves the picture as a JPEG in Pictures and returns its gallery path ("" when there is none). */
    fun saveBitmap(bitmap: Bitmap?, context: Context): String {
        bitmap ?: return ""
        return insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "IMG_${System.currentTimeMillis()}.jpg", "image/jpeg", Environment.DIRECTORY_PICTURES) {
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }

    /** Copies the video at [path] into Movies and returns its gallery path. */
    fun saveVideo(context: Context, path: String?): String {
        val file = File(path ?: "")
        // The name keeps the source file's extension and falls back to mp4, e.g. /x/a.mov becomes
        // VID_<millis>.mov, while the MIME type stays video/mp4.
        return insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            "VID_${System.currentTimeMillis()}.${file.extension.ifEmpty { "mp4" }}", "video/mp4",
            Environment.DIRECTORY_MOVIES) { out -> file.inputStream().use { it.copyTo(out) } }
    }

    private fun insert(context: Context, collection: Uri, name: String, mime: String, dir: String,
                       write: (OutputStream) -> Unit): String {
        // The returned path is built from the public directory and the name, not read back from
        // the inserted row.
        val target = File(Environment.getExternalStoragePublicDirectory(dir), name)
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
        } else {
            target.parentFile?.mkdirs()
            values.put(MediaStore.MediaColumns.DATA, target.absolutePath)
        }
        // If the resolver creates no row, an empty string is returned and nothing is written.
        val uri = context.contentResolver.insert(collection, values) ?: return ""
        // When no output stream can be opened, the writer is not called but the path is still
        // returned.
        context.contentResolver.openOutputStream(uri)?.use(write)
        return target.absolutePath
    }
}
