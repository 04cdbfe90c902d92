package lib.util.core

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    /** The distribution channel, from the manifest's meta-data "CHANNEL" (empty when missing). */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing meta-data bundle or key yields empty, and non-string values go through
        // toString.
        return info.metaData?.get("CHANNEL")?.toString() ?: ""
    }
}
