/*
 * Turns an Error into display text: codes "-9001" to "-9005" map to local string resources, and
 * any other code falls back to the error's own message, which may be null.
 */
package lxtx.im.design.viewModel.chat.basePlugin

import app.live.Error
import lxtx.im.app.R
import vector.util.Res

object NetToast {


    fun getString(error: Error): String? {
        return when (error.code()) {
            "-9001" -> Res.getString(R.string.network_parse_error)
            "-9002" -> Res.getString(R.string.network_error)
            "-9003" -> Res.getString(R.string.network_connect_error)
            "-9004" -> Res.getString(R.string.permission_read_write)
            "-9005" -> Res.getString(R.string.download_result_error)
            else -> error.message()
        }
    }
}
