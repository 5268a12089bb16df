/*
 * Handles a group-disband message by refreshing or creating the group's chat list entry and
 * letting GroupManager disband the group. If the active voice talk belongs to that group, it also
 * sets the hang-up text and asks the server to leave the talk.
 */
package lxtx.im.message.handler

import app.live.execute
import lxtx.im.app.R
import lxtx.im.design.repo.grouprepo.CredentialRepository
import lxtx.im.groupcall.GroupManager
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.model.message.GroupSystemMessage
import lxtx.im.service.TalkService
import app.im.util.ChatListUtil
import vector.util.Res

object GroupDisbandMessageHandler {

    fun handle(message: GroupSystemMessage) {
        ChatListUtil.updateOrCreateGroupChatList(message)
        GroupManager.instance.disbandGroup(message)

        // 如果解散的是当前通话群组，则挂断语音通话
        if (GroupTalkManager.isInTalk(message.senderId)) {
            TalkService.setMsg(Res.getString2(R.string.talk_active_hangup))
            // The empty callback ignores the result of the leave request.
            CredentialRepository().leaveTalk(message.senderId, GroupTalkManager.talkId()).execute { }
        }
    }
}
