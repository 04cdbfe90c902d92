/*
 * Shared Android helpers for permission flows, click debouncing, file copying, input checks, and
 * gating on a stored password or accepted agreements. checkPermission asks allPermissionsGranted,
 * which calls hasPermission for each entry. When access is missing it shows a
 * PermissionRequestDialog, and it falls back to showSettingsDialog when the runtime request is
 * denied. The other helpers stand alone.
 */
package app.core.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.common.util.SettingsStore
import lib.account.core.AgreementState
import app.permission.request.PermissionRequester
import app.ui.dialog.PermissionSettingsDialog
import com.belnorex.app.ui.calculator.activity.CalculatorActivity
import com.app.main.AppApplication
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern

private val mainHandler = Handler(Looper.getMainLooper())
private val uiHandler = Handler(Looper.getMainLooper())
private val postHandler = Handler(Looper.getMainLooper())
private val delayHandler = Handler(Looper.getMainLooper())

val storagePermissions: Array<String> = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)


/**
 * A null or empty stored password skips the launch.
 */
fun startLoginIfPasswordSet(activity: Activity) {
    val password = SettingsStore.getString("password")
    if (!password.isNullOrEmpty()) {
        val intent = Intent(activity, CalculatorActivity::class.java)
        activity.startActivity(intent)
    }
};


fun hasPermission(permission: String): Boolean {
    // Before Android 6.0, permissions are granted at install time, so this returns true.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
        AppApplication.instance.context(),
        permission
    ) == PackageManager.PERMISSION_GRANTED
}


fun <T : View> T.click(block: (T) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        // A second tap within 500 ms is ignored.
        val now = SystemClock.elapsedRealtime()
        // Zero means there was no earlier tap, so the first tap always runs. An ignored tap does
        // not move lastClick, so taps at 1000, 1400 and 1600 ms run, skip and run.
        if (lastClick != 0L && now - lastClick < 500) return@setOnClickListener
        lastClick = now
        block(it as T)
    }
}

/**
 * Returns true when text holds any character from U+4E00 to U+9FA5 or an uppercase N, and false
 * otherwise, including for empty text.
 */
fun isValidText(text: String): Boolean {
    // 检查是否包含中文
    val chineseRegex = "[\u4e00-\u9fa5]"
    val hasChinese = Pattern.compile(chineseRegex).matcher(text).find()
    if (hasChinese) {
        return true
    }

    // 检查是否包含字符 'N'
    val containsN = text.contains("N")
    return containsN
}

fun showSettingsDialog(activity: Activity) {
    val dialog = PermissionSettingsDialog(activity)
    dialog.setOnConfirm {
        dialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivityForResult(intent, 799)
    }
    // Avoids showing a dialog on an activity that is finishing or destroyed.
    if (!activity.isFinishing && !activity.isDestroyed) dialog.show()
}

fun Activity.initGroup(viewGroup: ViewGroup, index: Int = 0) {

}


/**
 * After the all-files settings screen, callback is not run here; the result arrives in
 * onActivityResult under requestCode.
 */
fun FragmentActivity.checkPermission(
    permissions: Array<String>,
    type: Int = 0,
    requestCode: Int = -1,
    callback: (() -> Unit)? = null
) {
    // Type 0 or 3 on Android 11 and later checks all-files access instead of the given
    // permissions. Other types, or older versions, use the runtime request below.
    if (type == 0 || type == 3) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    callback?.invoke()
                } else {
                    val dialog = PermissionRequestDialog(this, type)
                    dialog.setOnConfirm {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        startActivityForResult(intent, requestCode)
                    }
                    dialog.show()
                }
            }
            return
        }
    }
    // 普通权限申请
    if (allPermissionsGranted(*permissions)) {
        callback?.invoke()
    } else {
        val dialog = PermissionRequestDialog(this, type)
        dialog.setOnConfirm {
            PermissionRequester(this)
                .request(*permissions)
                .subscribe { result ->
                    if (result.granted) {
                        callback?.invoke()
                    } else {
                        showSettingsDialog(this)
                    }
                }
        }
        dialog.show()
    }
}

/**
 * An empty list yields true, so checkPermission with no permissions runs its callback directly.
 */
fun allPermissionsGranted(vararg permissions: String): Boolean {
    return permissions.all { hasPermission(it) }
}

/**
 * Returns 0 after a full copy and -1 on any exception, such as a missing source or a null path.
 */
fun copyFile(srFile: String?, dtFile: String?): Int {
    try {
        // Both streams are closed by use, also when opening or copying fails.
        FileInputStream(srFile).use { from: InputStream ->
            FileOutputStream(dtFile).use { to: OutputStream ->
                val buf = ByteArray(1024)
                var c: Int
                // Copies up to 1024 bytes per pass, writing only the c bytes read, until read
                // returns -1 at the end.
                while ((from.read(buf).also { c = it }) > 0) to.write(buf, 0, c)
            }
        }
    } catch (e: Exception) {
        return -1
    }
    return 0
}

fun Activity.invokeIfSet(callback: (() -> Unit)?) {
    callback?.invoke()
}

/**
 * Needs exactly 11 digits, a 1 followed by 3 to 9: 13812345678 passes and 12812345678 fails. A
 * null input makes matcher throw, which gives false.
 */
fun isMobile(mobiles: String?): Boolean {
    var isPhone = false
    try {
        val p = Pattern.compile("^1[3-9]\\d{9}$")
        val m = p.matcher(mobiles)
        isPhone = m.matches()
    } catch (e: Exception) {
    }
    return isPhone
}

/**
 * Runs block only when the user has agreed to the user and privacy agreements.
 */
fun Activity.runWithAgreement(block: () -> Unit) {
    // When the user has not agreed, block is dropped rather than deferred.
    if (AgreementState.getInstance().isAgreed()) {
        block()
    }
}
