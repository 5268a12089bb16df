/*
 * Handles a group-call close message. The sender check uses the group id. For the current channel
 * it sends a not-answered tip when the own member exists and never agreed, then sets the hang-up
 * text.
 */
package lxtx.im.message.handler.talk

import lxtx.im.app.R
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.message.TalkCloseMessage
import lxtx.im.service.TalkService
import vector.util.Res

object GroupTalkCloseHandler : TalkBaseHandler() {
    fun handle(message: TalkCloseMessage) {
        if (!GroupTalkManager.isGroupSender(message.groupId)) { // 群会话外的关闭命令
            sendIgnoredMessage(message)
            return
        }
        if (GroupTalkManager.isCurrentChannel(message.channelId)) {
            val member = GroupTalkMemberManager.getOwn()
            if (member != null && !member.isAgreeTalk) {
                GroupTalkManager.sendTipMessage(Res.getString(R.string.audio_call_not_answered), message.groupId)
            }
            TalkService.msg = Res.getString(R.string.talk_active_hangup)
        }
        // Runs last, for every accepted close, whether or not the channel is the current one.
        GroupTalkManager.onCloseMessage(message.groupId, message.channelId)
    }
}
