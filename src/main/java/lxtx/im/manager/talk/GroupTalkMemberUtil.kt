/*
 * Reads and trims the member lists of group talks kept by GroupTalkMemberManager and
 * GroupTalkManager.
 */
package lxtx.im.manager.talk

import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.groupChat.GroupTalkMember

/**
 * The members of a group talk as its screens show them.
 */
object GroupTalkMemberUtil {

    /** The members of the running talk. */
    fun getMemberList(): List<GroupTalkMember> = GroupTalkMemberManager.getAllMembers()

    /**
     * The member was shown as busy or not in the group and is now off the screen: it leaves the
     * running talk, and the kept talk of groupId while that is still on channelId.
     */
    fun setStatus(groupId: String, channelId: String, account: String) {
        // Removes every entry with that account, so duplicate entries go as well.
        GroupTalkMemberManager.getAllMembers().removeAll { it.account == account }
        // The kept talk is changed only when groupId's channel still equals channelId, so a screen
        // of an older talk leaves it alone.
        if (GroupTalkManager.getChannelId(groupId) == channelId) {
            GroupTalkManager.members.update(groupId, listOf(account))
        }
    }
}
