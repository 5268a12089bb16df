/*
 * Handles a group-call agree message: non-group senders go to sendIgnoredMessage, others reach
 * GroupTalkManager and, only for the current channel, update member agree state and post bus
 * events.
 */
package lxtx.im.message.handler.talk

import lib.chat.Bus
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService

object GroupTalkAgreeMessageHandler : TalkBaseHandler() {
    fun handle(message: TalkMessage) {
        if (!GroupTalkManager.isGroupSender(message.senderId)) {
            sendIgnoredMessage(message)
            return
        }
        GroupTalkManager.onAgreeMessage(message)
        if (GroupTalkManager.isCurrentChannel(message.channelId)) {
            GroupTalkMemberManager.onAgree(message.title)
            if (GroupTalkMemberManager.isAllAgree()) {
                Bus.getBus().send(173)
            }
            // The 167 event is posted only when the talk activity is not in front and TalkService
            // still needs to go to the talk UI.
            if (TalkService.isActivityFront || !TalkService.isNeedGoTalkUI) {
                return
            }
            Bus.getBus().send(167, message)
        }
    }
}
