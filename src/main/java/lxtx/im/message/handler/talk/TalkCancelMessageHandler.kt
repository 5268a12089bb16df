/*
 * Handles a cancelled call: for the channel in talk it ends the talk and shows the canceled
 * notice, otherwise it caches the message and records a canceled result through TalkUtil.
 */
package lxtx.im.message.handler.talk

import lxtx.im.app.R
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import app.im.util.TalkUtil
import vector.util.Res

/**
 * 取消通话消息处理
 */
object TalkCancelMessageHandler : TalkBaseHandler(){
    fun handle(message: TalkMessage) {
        if (TalkUtil.isTalkingChannel(message.channelId)) {
            TalkUtil.updateHangup(false)
            TalkService.setMsg(Res.getString2(R.string.chat_talk_opposite_canceled))
        } else {
            cacheMessage(message)
            // format must parse as an Int, or toInt throws.
            TalkUtil.addTalkCache(message.senderId, message.format.toInt(), false, message.channelId)
            TalkUtil.updateResult(Res.getString2(R.string.chat_talk_opposite_canceled))
            TalkUtil.saveTalkMessage()
        }
    }
}
