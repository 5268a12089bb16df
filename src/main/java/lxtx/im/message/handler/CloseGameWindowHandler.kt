/*
 * Forwards a game-queue message unchanged to the chat bus with code 137.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import lxtx.im.model.message.GameQueueMessage

//直播间游戏窗口已关闭
object CloseGameWindowHandler {

    fun handle(message: GameQueueMessage) {
        // 通知聊天界面游戏窗口已关闭
        ChatBus.bus.send(137, message)
    }
}
