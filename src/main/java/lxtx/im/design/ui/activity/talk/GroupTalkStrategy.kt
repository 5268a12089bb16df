/*
 * Callbacks a group-talk page implements, so the activity can drive either page through one type.
 * They cover setting up and changing the member list, per-account call events (hang-up, busy,
 * joined, timeout), the switch to talking and the elapsed time.
 */
package lxtx.im.design.ui.activity.talk

import lxtx.im.model.groupChat.GroupTalkMember

/**
 * What a page of GroupTalkActivity (waiting or talking) shows of the group talk. Members are
 * named by account.
 */
interface GroupTalkStrategy {
    /**
     * The members as the talk starts.
     */
    fun setMembers(members: List<GroupTalkMember>)

    fun showMembers(members: List<GroupTalkMember>)

    /**
     * We are called: the members and who invited us.
     */
    fun updateMember(members: List<GroupTalkMember>, inviter: GroupTalkMember)

    /**
     * Someone agreed to talk.
     */
    fun refresh()

    fun updateMembers(members: List<GroupTalkMember>)

    /**
     * The member turned the talk down.
     */
    fun removeMember(account: String)

    fun onHangup(account: String)

    fun onBusy(account: String)

    /**
     * The member is heard in the channel.
     */
    fun onMemberJoined(account: String)

    /**
     * The member did not answer in time.
     */
    fun onTimeout(account: String)

    /**
     * We are connected.
     */
    fun showTalking()

    /**
     * Elapsed talk time, in seconds.
     */
    fun setTime(seconds: Long)
}
