/*
 * Adapts GroupTalkStrategy to a set of no-op onTalk* hooks. Every strategy call forwards to one
 * hook, so a page overrides only the events it shows. Member lists arrive through onTalkJoin or
 * onCall, single accounts through the per-event hooks, and the timer through refreshTalkTime.
 */
package lxtx.im.design.ui.frag.talk

import android.arch.lifecycle.ViewModelProviders
import lib.chat.ui.frag.BaseFrag
import lxtx.im.design.ui.activity.talk.GroupTalkActivity
import lxtx.im.design.ui.activity.talk.GroupTalkStrategy
import lxtx.im.design.viewModel.talk.GroupTalkViewModel
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.groupChat.GroupTalkMember

/**
 * A page of GroupTalkActivity. It shares the activity's view model and turns the screen's talk
 * events into the onTalk* calls a page overrides.
 */
abstract class GroupTalkBaseFrag : BaseFrag<GroupTalkViewModel>(), GroupTalkStrategy {

    /**
     * The activity's own instance, not the fragment's viewModel.
     */
    protected val talkVM: GroupTalkViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(GroupTalkViewModel::class.java)
    }

    /**
     * Null when the fragment is hosted by another activity, and then onBindViewFinish is not
     * called.
     */
    protected val act: GroupTalkActivity?
        get() = activity as? GroupTalkActivity

    override fun setViews() {
        super.setViews()
        act?.onBindViewFinish()
    }

    open fun onTalkConnected() {}

    open fun onTalkAgree() {}

    open fun onTalkHangup(memberAccount: String) {}

    open fun onTalkBack(memberList: List<GroupTalkMember>) {}

    open fun onTalkExitGroupOrKickedOut(memberAccount: String) {}

    open fun onTalkBusy(memberAccount: String) {}

    open fun onAgoraUserJoin(memberAccount: String) {}

    open fun onTalkRefuse(memberAccount: String) {}

    open fun onTalkJoin(memberList: List<GroupTalkMember>) {}

    open fun onCall(memberList: List<GroupTalkMember>, initiator: GroupTalkMember?) {}

    open fun refreshTalkTime(time: Long) {}

    /**
     * Both setMembers and updateMembers end in onTalkJoin.
     */
    override fun setMembers(members: List<GroupTalkMember>) = onTalkJoin(members)

    /**
     * showMembers takes the manager's initiator, while updateMember passes the inviter in its
     * place.
     */
    override fun showMembers(members: List<GroupTalkMember>) = onCall(members, GroupTalkMemberManager.getInitiator())

    override fun updateMember(members: List<GroupTalkMember>, inviter: GroupTalkMember) = onCall(members, inviter)

    /**
     * refresh reaches onTalkAgree.
     */
    override fun refresh() = onTalkAgree()

    override fun updateMembers(members: List<GroupTalkMember>) = onTalkJoin(members)

    /**
     * removeMember lands in onTalkRefuse and onTimeout in onTalkExitGroupOrKickedOut, so those
     * hooks also see these events.
     */
    override fun removeMember(account: String) = onTalkRefuse(account)

    override fun onHangup(account: String) = onTalkHangup(account)

    override fun onBusy(account: String) = onTalkBusy(account)

    override fun onMemberJoined(account: String) = onAgoraUserJoin(account)

    override fun onTimeout(account: String) = onTalkExitGroupOrKickedOut(account)

    override fun showTalking() = onTalkConnected()

    override fun setTime(seconds: Long) = refreshTalkTime(seconds)
}
