/*
 * Forwards a media switch for the channel in talk on the bus as event 75, and caches it for any
 * other channel.
 */
package lxtx.im.message.handler.talk

import lib.chat.Bus
import lxtx.im.model.message.TalkMessage
import app.im.util.TalkUtil

/**
 * 切换音视频消息处理
 */
object TalkMediaChangeMessageHandler : TalkBaseHandler(){
    fun handle(message: TalkMessage) {
        if (TalkUtil.isTalkingChannel(message.channelId)) {
            Bus.getBus().send(75, message)
        } else {
            cacheMessage(message)
        }
    }
}
