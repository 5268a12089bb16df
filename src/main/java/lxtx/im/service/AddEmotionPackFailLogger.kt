/*
 * Logs an emotion-pack add failure as an error, including its message.
 */
package lxtx.im.service

import app.build.Logger
import app.live.Error

object AddEmotionPackFailLogger {
    fun logAddFailure(error: Error) {
        Logger.error("添加表情包失败: ${error.message}")
    }
}
