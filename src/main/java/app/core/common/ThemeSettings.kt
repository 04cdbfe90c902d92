/*
 * Reads the stored theme style id from default MMKV, falling back to AppTheme.
 */
package app.core.common

import com.tencent.mmkv.MMKV

private val gson by lazy(GsonFactory)

fun currentTheme(): Int {
    return MMKV.defaultMMKV().getInt("theme", com.sc.player.yeye.R.style.AppTheme)
}
