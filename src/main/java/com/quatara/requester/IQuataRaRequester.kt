/*
 * Contract for permission requesters; host is Any so that activities and fragments both fit, and
 * the message is given as text or as a string resource id.
 */
package com.quatara.requester

import com.quatara.PermissionCallback

interface IQuataRaRequester {
    fun checkAndRequest(host: Any, permissions: Array<String>, message: String, callback: PermissionCallback?): Boolean

    fun checkAndRequest(host: Any, permissions: Array<String>, messageResId: Int, callback: PermissionCallback?): Boolean

    fun check(host: Any, permissions: Array<String>): Boolean
}
