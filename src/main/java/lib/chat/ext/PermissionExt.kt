package lib.chat.ext

import android.Manifest
import android.support.v4.app.Fragment
import lib.chat.R
import lib.chat.util.PermissionUtils

/**
 * Runs [block] once the camera permission is granted, asking for it first if needed.
 */
fun Fragment.withCameraPermission(block: () -> Unit) =
    PermissionUtils.request(this, Manifest.permission.CAMERA, R.string.chat_permission_camera, block)
