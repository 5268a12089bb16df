/*
 * Handles a group-call cancel message: after the group-sender check it passes the message to
 * GroupTalkManager, then clears local call state only for the current channel.
 */
package lxtx.im.message.handler.talk

import lxtx.im.app.R
import app.im.util.TalkUtil
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import vector.util.Res

object GroupTalkCancelMessageHandler : TalkBaseHandler() {
    fun handle(message: TalkMessage) {
        if (!GroupTalkManager.isGroupSender(message.senderId)) {
            sendIgnoredMessage(message)
            return
        }
        GroupTalkManager.onCancelMessage(message)
        if (GroupTalkManager.isCurrentChannel(message.channelId)) {
            // For the current channel the hang-up state is updated, all members are cleared, the
            // hang-up text is set and the pending request for this channel is removed.
            TalkUtil.updateHangup(false)
            GroupTalkMemberManager.clearMembers()
            TalkService.msg = Res.getString(R.string.talk_active_hangup)
            removeRequestMessage(message.channelId)
        }
    }
}
