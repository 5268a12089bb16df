package lxtx.im.groupcall

import lxtx.im.model.User
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.groupChat.GroupTalkMember

object GroupTalkMemberManager {

    /**
     * Callers share this one list for the whole process, and getAllMembers hands it out directly,
     * so changes made through it change this state.
     */
    private val memberList by lazy { ArrayList<GroupTalkMember>() }

    private var currentInitiator: GroupTalkMember? = null

    val instance: GroupTalkMemberManager
        get() = this

    fun getAllMembers() = memberList

    val allMembers: ArrayList<GroupTalkMember>
        @JvmName("allMembers") get() = memberList

    fun getInviter(): GroupTalkMember? {
        for (member in memberList) {
            if (member.isInviter) return member
        }
        return null
    }

    fun getInitiator() = currentInitiator

    /**
     * Returns 0 when the own account is not listed. toInt throws if the stored agora uid is not
     * numeric.
     */
    fun getOwnAgoraUid(): Int {
        for (member in memberList) {
            if (member.account == User.get().account) {
                return member.agoraUid.toInt()
            }
        }
        return 0
    }

    fun getOwn(): GroupTalkMember? {
        for (member in memberList) {
            if (member.account == User.get().account) {
                return member
            }
        }
        return null
    }

    fun onRequest(
        memberList: List<GroupTalkMember>,
        inviterAccount: String
    ) {
        // Replaces the whole list. If several members are flagged initiator, the last one becomes
        // currentInitiator.
        this.memberList.clear()
        this.memberList.addAll(memberList)
        for (member in this.memberList) {
            if (member.isInitiator) {
                member.isAgreeTalk = true
                member.status = 100
                currentInitiator = member
            }
            if (inviterAccount == member.account) {
                member.isInviter = true
            }
        }
    }

    fun initMembers(memberList: List<GroupTalkMember>, inviterAccount: String) = onRequest(memberList, inviterAccount)

    fun onAgree(uid: String) {
        for (member in memberList) {
            if (uid == member.account) {
                member.isAgreeTalk = true
                break
            }
        }
    }

    /**
     * An empty list counts as all agreed.
     */
    fun isAllAgree(): Boolean {
        for (member in memberList) {
            if (!member.isAgreeTalk) return false
        }
        return true
    }

    fun onCancel() {
        clear()
    }

    fun onHangup(uid: String): Boolean {
        return removeByUid(uid)
    }

    fun onRefuse(uid: String): Boolean {
        return removeByUid(uid)
    }

    fun onBusy(uid: String): Boolean {
        return removeByUid(uid)
    }

    /**
     * Adds only the members whose account is not yet in the list.
     */
    fun onJoin(groupTalkMemberList: ArrayList<GroupTalkMember>) {
        // Each added member is checked on the next pass, so duplicates within the incoming list
        // are skipped too.
        for (member in groupTalkMemberList) {
            if (!isExistInList(member)) {
                memberList.add(member)
            }
        }
    }

    private fun isExistInList(member: GroupTalkMember): Boolean {
        for (m in memberList) {
            if (m.account == member.account) {
                return true
            }
        }
        return false
    }

    /**
     * Removes the first member with the given agora uid and returns its account, or "" if none.
     */
    fun onUserOffline(agoraUid: Int): String {
        var uid = ""
        for (index in 0 until memberList.size) {
            if (agoraUid == memberList[index].agoraUid.toInt()) {
                uid = memberList[index].account
                // Removing inside the index loop is only valid because of the immediate break.
                memberList.removeAt(index)
                break
            }
        }
        return uid
    }

    fun getUidByAgoraUid(agoraUid: Int): String {
        memberList.forEachIndexed { index, member ->
            if (agoraUid == member.agoraUid.toInt()) {
                return member.account
            }
        }
        return ""
    }

    fun onUserFirstRemoteAudioFrame(agoraUid: Int): String? {
        for (member in memberList) {
            if (agoraUid == member.agoraUid.toInt()) {
                member.status = 100
                // The member is marked with status 100 here before being removed from
                // GroupTalkManager by account.
                GroupTalkManager.removeMember(member.account)
                return member.account
            }
        }
        return null
    }

    fun onAudioVolumeIndication(speakers: List<Int>) {
        for (agoraUid in speakers) {
            // There is no break, so every member sharing this agora uid is marked.
            for (member in memberList) {
                if (agoraUid == member.agoraUid.toInt()) {
                    member.status = 100
                }
            }
        }
    }

    /**
     * A member list from a join: the members not yet known are added.
     */
    @JvmName("onAudioVolumeIndicationMembers")
    fun onAudioVolumeIndication(members: List<GroupTalkMember>) {
        onJoin(ArrayList(members))
    }

    private fun removeByUid(uid: String): Boolean {
        for (index in 0 until memberList.size) {
            val member = memberList[index]
            if (uid == member.account) {
                // Returning right after removeAt keeps the precomputed index range from running
                // past the shrunk list.
                memberList.removeAt(index)
                return true
            }
        }
        return false
    }

    fun removeByAgoraUid(agoraUid: String): Boolean {
        for (index in 0 until memberList.size) {
            val member = memberList[index]
            if (agoraUid == member.agoraUid) {
                memberList.removeAt(index)
                return true
            }
        }
        return false
    }

    /**
     * True when the list holds at least two members.
     */
    fun hasMember(): Boolean {
        return memberList.size >= 2
    }

    /**
     * True while someone besides this user is still in the talk.
     */
    fun hasPeers() = hasMember()

    fun clearAll() = clear()

    fun clearMembers() = clear()

    fun clear() {
        currentInitiator = null
        memberList.clear()
    }

    fun getMemberAccountList(): ArrayList<String> {
        val list = ArrayList<String>()
        for (member in memberList) {
            list.add(member.account)
        }
        return list
    }

    fun getChannelMemberList(): ArrayList<ChannelMember> {
        val list = ArrayList<ChannelMember>()
        for (member in memberList) {
            val channelMember = ChannelMember()
            channelMember.account = member.account
            channelMember.agoraUid = member.agoraUid
            // The boolean is mapped to 1 or 0.
            channelMember.initiator = if (member.isInitiator) 1 else 0
            list.add(channelMember)
        }
        return list
    }

    /**
     * Drops members whose status is 2 or 7.
     */
    fun removeBusyOrNotInGroupMember() {
        val iterator = memberList.iterator()
        while (iterator.hasNext()) {
            val groupTalkMember = iterator.next()
            if (groupTalkMember.status == 2
                || groupTalkMember.status == 7
            ) {
                // Removing through the iterator lets members be dropped during the pass without a
                // ConcurrentModificationException.
                iterator.remove()
            }
        }
    }
}
