/*
 * Shows a toast for an Error, swapping known negative string codes for localized resource
 * messages.
 */
package lxtx.im.extensions

import android.content.Context
import app.live.Error
import lxtx.im.app.R
import vector.ext.showToast
import vector.util.Res

fun Context.toast(error: Error) {
    // Codes are compared as strings; any unlisted code shows error.message unchanged.
    val message = when(error.code){
        "-9001" -> Res.getString2(R.string.network_parse_error)
        "-9002" -> Res.getString2(R.string.network_error)
        "-9003" -> Res.getString2(R.string.network_connect_error)
        "-9004" -> Res.getString2(R.string.permission_read_write)
        "-9005" -> Res.getString2(R.string.download_result_error)
        else -> error.message
    }
    showToast(message)
}
