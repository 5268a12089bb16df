/*
 * Writes an Error's message, converted with toString, to the error log.
 */
package lxtx.im.service

import app.build.Logger
import app.live.Error

object ErrorLogger2 {
    fun logError(error: Error) {
        Logger.error(error.message.toString())
    }
}
