/*
 * Wraps an Activity Result permission request in an RxJava Observable. Each subscription registers
 * a launcher and launches the request. The callback then unregisters the launcher, emits a single
 * Result and completes.
 */
package app.permission.request

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * Asks for runtime permissions and emits one result: granted when every permission was granted.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    class Result(val granted: Boolean)

    fun request(vararg permissions: String): Observable<Result> = Observable.create { emitter ->
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "permission_request", ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher.unregister()
            // An empty result map counts as refused. For example, {CAMERA: true, RECORD_AUDIO:
            // false} gives granted = false.
            emitter.onNext(Result(results.isNotEmpty() && results.values.all { it }))
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
    }
}
