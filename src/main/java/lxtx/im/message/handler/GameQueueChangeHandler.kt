/*
 * Writes a game task's new queue index to the database and forwards the message on ChatBus as
 * event 115.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.message.GameQueueMessage
import app.im.util.GlobalConfigUtil

object GameQueueChangeHandler {

    fun handle(message: GameQueueMessage) {
        // When games are limited, neither the update nor the event happens.
        if (GlobalConfigUtil.isGameInLimited) return

        Db.withDao {
            it.updateTaskIndex(message.taskId, message.taskIndex.toInt())
            ChatBus.bus.send(115, message)
        }
    }
}
