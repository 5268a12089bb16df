/*
 * Handles a group-talk refusal. Messages from non-members get an ignored reply; otherwise the
 * manager records the refusal. If this device is in the channel, the member named by message.title
 * is hung up, the removal is broadcast on the bus, and a hangup notice is stored when no peers
 * remain.
 */
package lxtx.im.message.handler.talk

import lib.chat.Bus
import lxtx.im.app.R
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import vector.util.Res

object GroupTalkRefuseMessageHandler : TalkBaseHandler() {
    fun handle(message: TalkMessage) {
        if(!GroupTalkManager.instance.isGroupMember(message.senderId)) {
            sendIgnoredMessage(message)
            return
        }

        GroupTalkManager.instance.onRefuseMessage(message)
        if(GroupTalkManager.instance.isChannelActive(message.channelId)) { // 当自己已是会话中的成员
            val service = TalkService
            if(GroupTalkMemberManager.instance.onHangup(message.title)) {
                Bus.getBus().send(168, message.title)
                // Only checked after a successful hangup, so the notice follows the last peer
                // leaving.
                if(!GroupTalkMemberManager.instance.hasPeers()) {
                    service.msg = Res.getString2(R.string.talk_active_hangup)
                }
            }
        }
    }
}
