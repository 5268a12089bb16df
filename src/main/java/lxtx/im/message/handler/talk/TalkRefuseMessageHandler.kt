/*
 * Handles a refusal of a talk from the other side.
 */
package lxtx.im.message.handler.talk

import lib.chat.Bus
import lxtx.im.app.R
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import app.im.util.TalkUtil
import vector.util.Res

object TalkRefuseMessageHandler : TalkBaseHandler() {

    fun handle(message: TalkMessage) {
        // For the channel in progress, it clears the busy and hangup flags, records the refused
        // result, posts bus event 72 and removes the floating window.
        if (TalkUtil.isTalkingChannel(message.channelId)) {
            TalkUtil.updateIsBusing(false)
            TalkUtil.updateHangup(false)
            TalkUtil.updateResult(Res.getString2(R.string.chat_talk_opposite_refused))
            Bus.getBus().send(72)
            TalkService.destroyFloatingWindow(Res.getString2(R.string.chat_talk_opposite_refused))
        } else {
            // For any other channel, it caches the talk as not accepted, records the same refused
            // result and then saves the talk message.
            TalkUtil.addTalkCache(message.senderId, message.format.toInt(), false, message.channelId)
            TalkUtil.updateResult(Res.getString2(R.string.chat_talk_opposite_refused))
            TalkUtil.saveTalkMessage()
        }
    }

}
