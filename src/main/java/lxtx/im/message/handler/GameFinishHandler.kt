/*
 * Unless the global config limits games, stores a game-finish message as a system row of the group
 * session. It then removes the game, clears the banker flag when the local user was the banker,
 * and posts event 112 on the chat bus.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.message.GameFinishMessage
import app.im.util.GlobalConfigUtil

object GameFinishHandler {
    fun handle(message: GameFinishMessage) {
        if (GlobalConfigUtil.isGameInLimited()) {
            return
        }
        Db.instance.execute { dao ->
            val game = dao.getGame(message.senderId, message.redPacketId)

            //更新数据库
            if (message.format == "0") message.format = "-20"
            // bankerId falls back to an empty string when no game is stored for this sender and
            // red packet, so the banker check below cannot match.
            message.bankerId = game?.bankerId ?: ""
            message.operateStatus = "20"
            // the tip is a system row of the group's chat
            message.sessionId = message.senderId
            message.extra.senderName = "system"
            dao.insertMessage(message.asDbMode())
            dao.deleteGame(game?.redPacketId ?: "")
            if (message.bankerId == User.get().account)
                dao.setBanker(message.senderId, false)
            ChatBus.bus.send(112, message)
        }
    }
}
