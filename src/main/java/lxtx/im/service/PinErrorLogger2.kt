/*
 * Logs a chat-pin failure as an error, including its message.
 */
package lxtx.im.service

import app.build.Logger
import app.live.Error

object PinErrorLogger2 {
    fun logPinError(error: Error) {
        Logger.error("聊天置顶 msg = ${error.message}")
    }
}
