/*
 * Helpers for ViewModelEx that turn an Error into user-facing toast text and register Live
 * observers inline.
 */
package lib.chat.ext

import lib.chat.R
import app.live.Error
import app.live.Live
import vector.design.viewModel.ViewModelEx
import vector.util.Res

inline fun ViewModelEx.toast(error: Error) {
    // Posts the text from obtainTip into toastEvent, which may be null when the error has no
    // message.
    toastEvent.postValue(obtainTip(error))
}

fun ViewModelEx.obtainTip(error: Error): String? {
    // Only the codes "-9001" to "-9005" map to fixed string resources. Any other code uses the
    // error's own message.
    return when (error.code) {
        "-9001" -> {
            Res.getString(R.string.network_parse_error)
        }
        "-9002" -> {
            Res.getString(R.string.network_error)
        }
        "-9003" -> {
            Res.getString(R.string.network_connect_error)
        }
        "-9004" -> {
            Res.getString(R.string.permission_read_write)
        }
        "-9005" -> {
            Res.getString(R.string.download_result_error)
        }
        else -> error.message
    }
}

/**
 * Subscribes block to live, then returns that same live so calls can be chained.
 */
inline fun <T> ViewModelEx.liveObserve(live: Live<T>, crossinline block: (t: T) -> Unit): Live<T> {
    live.observe {
        block(it)
    }
    return live
}
