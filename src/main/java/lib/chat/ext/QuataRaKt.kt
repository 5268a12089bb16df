/*
 * Lets QuataRa.checkAndRequest take a lambda instead of a PermissionCallback. It has one overload
 * with a text message and one with a string resource id. Each passes the varargs on as an array
 * and forwards the granted flag to the block.
 */
package lib.chat.ext

import com.quatara.PermissionCallback
import com.quatara.QuataRa

inline fun QuataRa.checkAndRequest(host: Any, vararg permissions: String, message: String, crossinline block: (success: Boolean) -> Unit) {
    // The spread copies the vararg permissions into the array the callback-based API expects.
    QuataRa.checkAndRequest(host, arrayOf(*permissions), message, object : PermissionCallback {
        override fun onResult(granted: Boolean) {
            block(granted)
        }
    })
}
inline fun QuataRa.checkAndRequest(host: Any, vararg permissions: String, messageResId: Int, crossinline block: (success: Boolean) -> Unit) {
    QuataRa.checkAndRequest(host, arrayOf(*permissions), messageResId, object : PermissionCallback {
        override fun onResult(granted: Boolean) {
            block(granted)
        }
    })
}
