/*
 * Handles a hangup: for the channel in talk it ends the talk with the passive-hangup notice,
 * otherwise it caches the message for later.
 */
package lxtx.im.message.handler.talk

import lxtx.im.app.R
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import app.im.util.TalkUtil
import vector.util.Res

/**
 * 挂断通话消息处理
 */
object TalkHangupMessageHandler : TalkBaseHandler(){
    fun handle(message: TalkMessage) {
        if (TalkUtil.isTalkingChannel(message.channelId)) {
            TalkUtil.updateHangup(false)
            TalkService.setMsg(Res.getString2(R.string.talk_passive_hangup))
        } else {
            cacheMessage(message)
        }
    }
}
