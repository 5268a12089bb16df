/*
 * Logs a LiveError's message at error level, prefixed with a note about group member clickability.
 */
package lxtx.im.service

import app.build.Logger
import app.live.LiveError

internal object LogGroupClickableTask : (LiveError) -> Unit {
    override fun invoke(it: LiveError) {
        Logger.e("群成员是否可点击 msg = ${it.message}")
    }
}
