/*
 * Contract the chat screen uses to reach the red-packet plugin. When fromSysTip is omitted it is
 * false, which selects the non-system-tip routing.
 */
package lxtx.im.design.viewModel.chat.redPacket

import app.live.ActionLive
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.RedPacketMessage
import lxtx.im.model.wallet.RedPacket

interface RedPacketPlugin{
    fun liveRedPacket(): LiveRedPacket
    fun onGetRedPacket(
        message: RedPacketMessage,
        fromSysTip:  Boolean=false
    ): ActionLive<RedPacket>

    fun refreshRedPacketMessage(chatMessage: ChatMessage)
    fun redDisEnable()
}
