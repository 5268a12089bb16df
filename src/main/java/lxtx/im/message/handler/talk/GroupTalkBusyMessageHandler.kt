/*
 * Handles a group-call busy message: non-group senders are ignored, and the rest reach
 * GroupTalkManager before any member update.
 */
package lxtx.im.message.handler.talk

import lxtx.im.app.R
import lib.chat.Bus
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import vector.util.Res

object GroupTalkBusyMessageHandler : TalkBaseHandler() {
    fun handle(message: TalkMessage) {
        if (!GroupTalkManager.isGroupSender(message.senderId)) {
            sendIgnoredMessage(message)
            return
        }
        GroupTalkManager.onBusyMessage(message)
        // onBusy runs only for the current channel, and only its true result leads to event 170
        // and the peer check below.
        if (GroupTalkManager.isCurrentChannel(message.channelId) && GroupTalkMemberManager.onBusy(message.title)) {
            Bus.getBus().send(170, message.title)
            // Once no peers remain, the hang-up text is stored on TalkService.msg.
            if (!GroupTalkMemberManager.hasPeers()) {
                TalkService.msg = Res.getString(R.string.talk_active_hangup)
            }
        }
    }
}
