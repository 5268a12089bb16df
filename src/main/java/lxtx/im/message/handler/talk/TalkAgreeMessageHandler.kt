/*
 * Posts a Bus event when an agree message targets the channel currently in a call.
 */
package lxtx.im.message.handler.talk

import lib.chat.Bus
import lxtx.im.model.message.TalkMessage
import app.im.util.TalkUtil

object TalkAgreeMessageHandler : TalkBaseHandler() {

    fun handle(message: TalkMessage) {
        if (TalkUtil.isTalkingChannel(message.channelId)) {
            Bus.get().send(71)

        }
    }

}
