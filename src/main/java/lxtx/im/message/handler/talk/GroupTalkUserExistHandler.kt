/*
 * Handles a user-left notice for a group call. Without an active call with the sender it replies
 * ignored. Otherwise it removes the first member with the message's agora uid and either ends the
 * group or writes the shorter list back. When this device is in the channel, the member is also
 * removed from GroupTalkMemberManager and the outcome depends on whose uid it was.
 */
package lxtx.im.message.handler.talk

import lxtx.im.app.R
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.groupChat.GroupTalkMember
import lxtx.im.model.message.TalkUserExistMessage
import lxtx.im.service.TalkService
import lib.chat.Bus
import vector.ext.toast
import vector.util.Res

object GroupTalkUserExistHandler : TalkBaseHandler() {

    fun handle(message: TalkUserExistMessage, isTimeout: Boolean = false) {
        if (!GroupTalkManager.instance.isGroupTalking(message.senderId)) {
            sendIgnoredMessage(message)
            return
        }
        val groupTalkMemberList : ArrayList<GroupTalkMember> = GroupTalkManager.instance.getMembers(message.groupId)
        for ((index , member) in groupTalkMemberList.withIndex()) {
            if (member.agoraUid == message.uid) {
                val account = member.account
                // The break right after removeAt ends the loop, so the list is not iterated
                // further once changed.
                groupTalkMemberList.removeAt(index)
                //通话中人数小于2人结束群通话
                if (groupTalkMemberList.size < 2) {
                    GroupTalkManager.instance.endGroup(message.groupId, message.channelId)
                } else {
                    GroupTalkManager.instance.updateMembers(message.groupId, groupTalkMemberList)
                }
                if (GroupTalkManager.instance.isInChannel(message.channelId)) {
                    val result = GroupTalkMemberManager.instance.removeByAgoraUid(message.uid)
                    if (result) {
                        // The uid is compared as a string. If it is this device's own, a toast and
                        // the hang-up text follow. Another uid posts the account on the Bus while
                        // peers remain, or else sets only the hang-up text.
                        if (GroupTalkMemberManager.instance.getOwnAgoraUid().toString() == message.uid ) {
                            toast(R.string.talk_not_answer_60)
                            TalkService.setMsg(Res.getString(R.string.talk_active_hangup))
                        }else {
                            if (GroupTalkMemberManager.instance.hasPeers()) {
                                Bus.get().send(169, account)
                            }else {
                                TalkService.setMsg(Res.getString(R.string.talk_active_hangup))
                            }
                        }
                    }
                }
                break
            }
        }
    }
}
