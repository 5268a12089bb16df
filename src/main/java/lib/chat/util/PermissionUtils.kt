/*
 * Wraps QuataRa's check-and-request for a single permission, turning its result callback into a
 * block that runs only on success.
 */
package lib.chat.util

import com.quatara.PermissionCallback
import com.quatara.QuataRa

object PermissionUtils {
    /**
     * Asks for [permission] on behalf of [host] (an activity or fragment), explaining it with the
     * string [messageResId], and runs [block] once it is granted; a refusal runs nothing.
     */
    fun request(host: Any, permission: String, messageResId: Int, block: () -> Unit) {
        // The single permission is wrapped in an array, because checkAndRequest takes several.
        QuataRa.checkAndRequest(host, arrayOf(permission), messageResId, object : PermissionCallback {
            override fun onResult(success: Boolean) {
                if (success) block()
            }
        })
    }
}
