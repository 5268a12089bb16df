/*
 * Keeps in memory one talk per local group id, each holding its channel, its members and the
 * invited accounts not yet heard, and it also keeps the group and channel this user is in now.
 * startCall or saveGroupTalk creates a talk, beginCall enters it, end leaves it, and the cancel,
 * close and removal paths drop it. Talk messages change a kept talk only when their channelId
 * equals its channel, so messages from an older talk in the same group do nothing. All state is
 * guarded by the object's monitor, which Members.update also takes.
 */
package lxtx.im.groupcall

import app.im.db.Db
import app.im.util.UUIDEx
import lib.chat.ChatBus
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupTalkMember
import lxtx.im.model.message.TalkMessage

/**
 * The group talks known in this process, one per local group id, and the one this user is in.
 * Talk messages carry the group in senderId and the member account in title.
 */
object GroupTalkManager {

    /**
     * Most members one group talk takes.
     */
    const val MAX_MEMBER_COUNT = 12

    /**
     * saveChannelId can replace channelId; members is the same list that getTalkMembers hands out.
     */
    private class Talk(var channelId: String) {
        val members = ArrayList<GroupTalkMember>()

        // Invited accounts not heard in the channel yet.
        val waiting = HashSet<String>()
    }

    /**
     * Keyed by local group id. A later saveGroupTalk for the same group replaces the whole entry,
     * waiting set included.
     */
    private val talks = HashMap<String, Talk>()

    /**
     * Empty means this user is in no talk; only beginCall sets it and only end clears it.
     */
    private var currentGroupId = ""

    private var currentChannelId = ""

    val instance: GroupTalkManager
        get() = this

    /**
     * Created once; the internal constructors keep other modules from making more.
     */
    val sender = Sender()

    val members = Members()

    /**
     * Keeps what the chat screen shows of a running talk: its channel and who is in it.
     */
    @Synchronized
    fun saveGroupTalk(groupId: String, channelId: String, members: List<GroupTalkMember>, isJoined: Boolean) {
        // The new talk starts with an empty waiting set, even when it replaces an existing one.
        val talk = Talk(channelId)
        talk.members.addAll(members)
        talks[groupId] = talk
        if (isJoined) beginCall(groupId, channelId)
    }

    @Synchronized
    fun clearGroupTalk(groupId: String) {
        talks.remove(groupId)
    }

    @Synchronized
    fun getTalkMembers(groupId: String): ArrayList<GroupTalkMember> = talks[groupId]?.members ?: ArrayList()

    fun getMembers(groupId: String): ArrayList<GroupTalkMember> = getTalkMembers(groupId)

    @Synchronized
    fun setMembers(groupId: String, members: List<GroupTalkMember>) {
        val talk = talks[groupId] ?: return
        // getTalkMembers returns the live list, so passing that list back here would let clear
        // empty it before addAll copied from it; the same list is left as it is.
        if (talk.members === members) return
        talk.members.clear()
        talk.members.addAll(members)
    }

    fun updateMembers(groupId: String, members: List<GroupTalkMember>) = setMembers(groupId, members)

    @Synchronized
    fun getChannelId(groupId: String): String = talks[groupId]?.channelId ?: ""

    @Synchronized
    fun saveChannelId(groupId: String, channelId: String) {
        // A group with no kept talk gets a new one with no members.
        talks.getOrPut(groupId) { Talk(channelId) }.channelId = channelId
    }

    /**
     * This user joined the group's talk under agoraUid.
     */
    @Synchronized
    fun saveJoinedUser(groupId: String, agoraUid: String) {
        // Does nothing for a group with no kept talk. Otherwise this user's own entry is added
        // once or updated in place, so repeated calls still leave a single entry.
        val talk = talks[groupId] ?: return
        val account = User.get().account
        val own = talk.members.firstOrNull { it.account == account }
        if (own == null) {
            talk.members.add(GroupTalkMember(account, agoraUid, isAgreeTalk = true))
        } else {
            own.agoraUid = agoraUid
            own.isAgreeTalk = true
        }
    }

    /**
     * An unknown group counts 0 members and can always take more; a talk with 11 members gives
     * true, one with 12 gives false.
     */
    fun canAddMember(groupId: String) = getTalkMembers(groupId).size < MAX_MEMBER_COUNT

    /**
     * Starts keeping a talk of the group (an invitation, or one we started).
     */
    @Synchronized
    fun startCall(groupId: String, channelId: String, members: List<GroupTalkMember>) {
        saveGroupTalk(groupId, channelId, members, false)
        // The initiator is not waited for; everyone else is, until heard in the channel.
        talks[groupId]?.waiting?.addAll(members.filterNot { it.isInitiator }.map { it.account })
    }

    /**
     * More members were invited into the group's talk.
     */
    @Synchronized
    fun joinGroup(groupId: String, members: List<GroupTalkMember>) {
        val talk = talks[groupId] ?: return
        for (member in members) {
            // Accounts already in the talk are skipped, so a repeated invitation adds nobody
            // twice; only canAddMember tests the member limit.
            if (talk.members.none { it.account == member.account }) {
                talk.members.add(member)
                talk.waiting.add(member.account)
            }
        }
    }

    /**
     * This user is now in the group's talk on channelId.
     */
    @Synchronized
    fun beginCall(groupId: String, channelId: String) {
        currentGroupId = groupId
        currentChannelId = channelId
        // getOrPut keeps an existing talk and its members, and creates one only when the group has
        // none.
        talks.getOrPut(groupId) { Talk(channelId) }
    }

    fun startGroupCall(groupId: String, channelId: String) = beginCall(groupId, channelId)

    /**
     * This user left the talk; the group's talk itself may go on.
     */
    @Synchronized
    fun end() {
        currentGroupId = ""
        currentChannelId = ""
    }

    @Synchronized
    fun endGroup(groupId: String, channelId: String) = onCloseMessage(groupId, channelId)

    /**
     * The member was heard in the channel.
     */
    @Synchronized
    fun removeMember(account: String) {
        // Touches only the waiting set of the current talk. The member list is unchanged, and with
        // no current talk nothing is found.
        talks[currentGroupId]?.waiting?.remove(account)
    }

    @Synchronized
    fun isTalking() = currentChannelId.isNotEmpty()

    fun talkId() = currentChannelId

    @Synchronized
    fun isInTalk(groupId: String) = isTalking() && groupId == currentGroupId

    fun isGroupTalking(groupId: String) = isInTalk(groupId)

    @Synchronized
    fun isCurrentChannel(channelId: String) = channelId.isNotEmpty() && channelId == currentChannelId

    fun isChannelActive(channelId: String) = isCurrentChannel(channelId)

    fun isInChannel(channelId: String) = isCurrentChannel(channelId)

    /**
     * True when groupId names a group of this account.
     */
    fun isGroupSender(groupId: String): Boolean =
            groupId.isNotEmpty() && Db.query { getGroupInfo(User.get().account, groupId) } != null

    fun isGroupMember(groupId: String) = isGroupSender(groupId)

    @Synchronized
    fun onAgreeMessage(message: TalkMessage) {
        val talk = talks[message.senderId] ?: return
        // A message from another channel is ignored; title names the member's account.
        if (talk.channelId != message.channelId) return
        talk.members.firstOrNull { it.account == message.title }?.isAgreeTalk = true
    }

    fun onHangupMessage(message: TalkMessage) = removeFromTalk(message)

    fun onRefuseMessage(message: TalkMessage) = removeFromTalk(message)

    fun onBusyMessage(message: TalkMessage) = removeFromTalk(message)

    /**
     * The initiator called the talk off before anyone answered.
     */
    @Synchronized
    fun onCancelMessage(message: TalkMessage) {
        // The two checks are independent: the kept talk is dropped only if its channel matches,
        // and this user leaves only if that channel is the current one.
        if (getChannelId(message.senderId) == message.channelId) clearGroupTalk(message.senderId)
        if (isCurrentChannel(message.channelId)) end()
    }

    @Synchronized
    fun onCloseMessage(groupId: String, channelId: String) {
        if (getChannelId(groupId) == channelId) clearGroupTalk(groupId)
        if (isCurrentChannel(channelId)) end()
    }

    @Synchronized
    private fun removeFromTalk(message: TalkMessage) {
        val talk = talks[message.senderId] ?: return
        if (talk.channelId != message.channelId) return
        // Removed from both members and waiting. With three members, two refusals leave one, and
        // unless this user is in that group's talk, the talk is then dropped.
        talk.members.removeAll { it.account == message.title }
        talk.waiting.remove(message.title)
        // A talk needs two members; a lone one is over.
        if (talk.members.size < 2 && !isInTalk(message.senderId)) clearGroupTalk(message.senderId)
    }

    /**
     * Shows content as a notice in the group's chat (only on this device).
     */
    fun sendMessage(content: String, groupId: String) {
        // A group that is not in the database gives no notice.
        val group = Db.query { getGroupInfo(User.get().account, groupId) } ?: return
        val message = ChatMessageFactory.createTipMessage(content, group.yxGroupId, group.name, true, false, "",
                "10", groupId, System.currentTimeMillis(), UUIDEx.random())
        // Stored first, then posted on ChatBus as a one-element list with event code 30.
        Db.withDao { insertMessage(message) }
        ChatBus.getInstance().post(30, listOf(message))
    }

    fun sendTipMessage(content: String, groupId: String) = sendMessage(content, groupId)

    fun sendNotAnswered(content: String, groupId: String) = sendMessage(content, groupId)

    /**
     * Applies to the kept talk what this user's own talk messages say (senderId is the local group
     * id, title our account, as ChatMessageFactory.createTalkMessage makes them).
     */
    class Sender internal constructor() {
        fun sendAgree(message: TalkMessage) {
            GroupTalkManager.onAgreeMessage(message)
        }

        fun sendCancel(message: TalkMessage) {
            GroupTalkManager.onCancelMessage(message)
        }

        fun sendHangup(message: TalkMessage) {
            // end runs first, so removeFromTalk no longer sees this user in the talk and drops it
            // once fewer than two members remain.
            GroupTalkManager.end()
            GroupTalkManager.onHangupMessage(message)
        }

        fun sendRefuse(message: TalkMessage) {
            GroupTalkManager.end()
            GroupTalkManager.onRefuseMessage(message)
        }
    }

    /**
     * Group membership changes that touch the kept talks.
     */
    class Members internal constructor() {
        /**
         * The accounts left the group, so they leave its talk too.
         */
        fun update(groupId: String, accounts: List<String>) {
            // Takes the same monitor as the @Synchronized methods. Unlike removeFromTalk, it keeps
            // a talk that is left with fewer than two members.
            synchronized(GroupTalkManager) {
                val talk = GroupTalkManager.talks[groupId] ?: return
                talk.members.removeAll { it.account in accounts }
                talk.waiting.removeAll(accounts)
            }
        }
    }
}
