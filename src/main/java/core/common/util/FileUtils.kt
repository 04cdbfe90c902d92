package core.common.util

import android.content.Context
import java.io.File

object FileUtils {

    /** A file for [name] in the app's own storage; a name already taken gets a time prefix. */
    fun getTargetFile(context: Context, name: String): File {
        val dir = File(context.filesDir, "private")
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs()
        val file = File(dir, name)
        // If a.jpg is taken, the file becomes <millis>_a.jpg in the same folder.
        return if (file.exists()) File(dir, "${System.currentTimeMillis()}_$name") else file
    }
}
