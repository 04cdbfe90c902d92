package lib.util.core

import com.app.main.AppApplication

object VersionUtils {

    fun getVersionName(): String {
        val app = AppApplication.instance
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }

    /** True when the server version is higher than the current one, compared number by number ("1.10" > "1.9"). */
    fun isNewer(current: String, server: String): Boolean {
        // Non-numeric parts count as 0; for example, "1.2-beta" compares as 1.0.
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = server.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            // Missing parts count as 0, so "1.0" and "1" are equal and the result is false.
            if (x != y) return y > x
        }
        return false
    }
}
