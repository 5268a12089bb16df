/*
 * Turns a game-start notice into a GroupRedPacketGame record. handle filters by the global game
 * limit and by game type, then startGame maps the message fields onto the game, stores the game
 * together with the group's task id, refreshes the group's chat-list entry and broadcasts event
 * 110 with the game on ChatBus.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.game.GroupRedPacketGame
import lxtx.im.model.message.GameStartMessage
import app.im.util.ChatListUtil
import app.im.util.GlobalConfigUtil

/**
 * 游戏开始通知
 */
object GameStartHandler {

    fun handle(message: GameStartMessage) {
        if (GlobalConfigUtil.isGameInLimited) return

        // Only gameType "1", "2" or "3" continues, which also means the toInt() in startGame only
        // ever sees one of these numeric strings.
        when (message.gameType) {
            "1", "2", "3" -> {
                // 支持的游戏类型
            }
            else -> return
        }
        startGame(message)
    }

    private fun startGame(message: GameStartMessage) {
        val game = GroupRedPacketGame().also {
            it.imGroupId = message.senderId
            it.coinId = message.coinId
            it.type = message.gameType.toInt()
            it.gameIcon = message.icoUrl
            it.remark = message.remarks
            it.redPacketId = message.redPacketId
            it.post = message.gameAmount
            it.frozenPost = message.gameAmountAll
            it.coinName = message.coinName
            it.quota = message.gameNum
            it.member = message.joinNum
            it.startTime = message.startTime
            it.duration = message.continueTime.toLong()
            it.bankerId = message.bankerId
            it.bankerName = message.bankerName
            it.gameRuleUrl = message.gameRuleUrl
            // Marks the logged-in user as banker when bankerId matches their account.
            it.banker = message.bankerId == User.get().account
            it.taskId = message.taskId
            it.gameMode = message.gameMode
            it.odds = message.odds
            it.redPacketAmount = message.amount
            it.thunderPoint = message.thunderPoint
        }

        // Uses useDao, where the other handlers use withDao, for both the insert and the group
        // task update.
        Db.useDao {
            it.insertGame(game)
            it.updateGroupTaskId(message.senderId, message.taskId)
        }
        ChatListUtil.updateGroupChatList(message.senderId, message, false)
        ChatBus.bus.send(110, game)
    }
}
