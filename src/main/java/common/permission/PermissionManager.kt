/*
 * Adapts the lambda to QuataRa's PermissionCallback and hands the request on.
 */
package common.permission

import android.support.annotation.StringRes
import com.quatara.PermissionCallback
import com.quatara.QuataRa

/**
 * Lambda form of QuataRa.checkAndRequest: asks for the permissions (explaining them with
 * messageResId) and reports whether all were granted.
 */
object PermissionManager {
    fun request(host: Any, permissions: Array<String>, @StringRes messageResId: Int, result: (Boolean) -> Unit) {
        // The Boolean returned by checkAndRequest is dropped, so every outcome must come through
        // result.
        QuataRa.checkAndRequest(host, permissions, messageResId, object : PermissionCallback {
            override fun onResult(success: Boolean) = result(success)
        })
    }
}
