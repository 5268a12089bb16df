/*
 * Receives one boolean saying whether the permission request succeeded.
 */
package com.quatara

interface PermissionCallback {
	fun onResult(success: Boolean)
}
