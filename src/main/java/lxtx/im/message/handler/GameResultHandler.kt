/*
 * Saves a game result message, updates the red packet's count for that sender, then broadcasts
 * event 111 with the message on ChatBus.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.message.GameResultMessage
import app.im.util.GlobalConfigUtil

/**
 * 游戏结果通知
 */
object GameResultHandler {

    fun handle(message: GameResultMessage) {
        if (GlobalConfigUtil.isGameInLimited) return

        Db.withDao {
            it.insertMessage(message)
            it.updateRedPacketCount(message.senderId, message.redPacketId, message.count)
        }
        // Sent after the withDao block rather than inside it, unlike GameQueueChangeHandler.
        ChatBus.bus.send(111, message)
    }
}
