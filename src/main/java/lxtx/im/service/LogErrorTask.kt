/*
 * Writes a LiveError's message to the error log, converted with toString.
 */
package lxtx.im.service

import app.build.Logger
import app.live.LiveError

internal object LogErrorTask : (LiveError) -> Unit {
    override fun invoke(it: LiveError) {
        Logger.e(it.message.toString())
    }
}
