/*
 * Runs a group voice call screen: it picks which fragments to stack from its launch arguments,
 * starts the group talk in TalkService, and routes view-model live data and numeric bus events to
 * whichever fragment is on screen through the GroupTalkStrategy interface. Each added fragment
 * reports back through onBindViewFinish, and the view model loads its data only once all of them
 * have reported. Shared state lives in isTalking, which a bus event can flip, and in the member
 * list held by GroupTalkMemberManager.
 */
package lxtx.im.design.ui.activity.talk

import lxtx.im.app.R
import lxtx.im.design.ui.frag.talk.GroupTalkingFrag
import lxtx.im.design.ui.frag.talk.GroupTalkingFragCreator
import lxtx.im.design.ui.frag.talk.GroupTalkWaitingFrag
import lxtx.im.design.viewModel.talk.GroupTalkViewModel
import lxtx.im.service.MessageSendServiceCreator
import lxtx.im.service.TalkService
import app.im.util.UUIDEx
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.Bus
import lib.chat.ext.withLoading
import app.live.observe
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.groupChat.GroupTalkMember
import vector.design.ui.activity.addFragment
import vector.ext.flatStatusBarColor

@Creator
class GroupTalkActivity : BaseTalkActivity<GroupTalkViewModel>() {

    companion object {
        const val TYPE_INDEX_WAITING = 0
        const val TYPE_INDEX_TALKING = 1
        const val REQUEST_CODE_INVITE_MORE = 0x02
    }

    /**
     * Number of fragments that still have to call onBindViewFinish before the view model is
     * initialised.
     */
    private var fragCount = 0

    @Arg(optional = true)
    var isJoin: Boolean = false

    @Arg
    var isTalking: Boolean = false

    @Arg
    var isActive: Boolean = true

    @Arg
    var localGroupId: String = ""

    /**
     * A fresh random id is used when the caller passes no channel.
     */
    @Arg(optional = true)
    var channelId: String = UUIDEx.random()

    // The currently shown fragment, if it handles group talk updates
    private val groupTalkStrategy: GroupTalkStrategy?
        get() = currentFragment() as? GroupTalkStrategy

    override fun initData() {
        initFrag()
    }

    private fun initFrag() {
        // A caller, an already connected call or a join gets only the talking fragment; otherwise
        // the waiting fragment is stacked first and the talking fragment second, giving two tabs.
        if (isActive || isTalking || isJoin) {
            addFragment(GroupTalkingFragCreator.create(isActive, isTalking, localGroupId).channelId(channelId).isJoin(isJoin).get())
        } else {
            addFragment(GroupTalkWaitingFrag())
            addFragment(GroupTalkingFragCreator.create(isActive, isTalking, localGroupId).channelId(channelId).isJoin(isJoin).get())
        }
    }

    override fun setViews() {
        super.setViews()
        window.flatStatusBarColor(R.color.nav_bar_bg_focus)
        // Taken after initFrag has added its fragments, so this is 1 or 2.
        fragCount = fragmentCount
        showTab(fragmentCount)
        setLoading(false)
        TalkService.startGroupTalk(isActive, localGroupId, channelId, false, isJoin)
        bindObserver()
        bindBus()
    }

    /**
     * With two fragments the first call leaves 1 and the second reaches 0, so initData runs once;
     * any later call drives the count negative and never triggers it again.
     */
    fun onBindViewFinish() {
        fragCount--
        if (fragCount == 0) {
            viewModel.initData(isActive, localGroupId, isTalking, channelId, isJoin)
        }
    }

    private fun bindObserver() {
        viewModel.apply {
            groupMembersLive.observe {
                groupTalkStrategy?.setMembers(it)
            }
            activeCallLive.observe {
                // An outgoing call also starts the countdown before the members are shown.
                TalkService.startCountdown()
                groupTalkStrategy?.showMembers(it)
            }
            passiveCallLive.observe {
                groupTalkStrategy?.updateMember(it.first, it.second)
            }
            joinCallLive.observe {
                groupTalkStrategy?.showMembers(it)
                // Event 167 is picked up in bindBus, so a join shows the members and then
                // refreshes the current fragment.
                Bus.get().send(167)
            }
            inviteMoreCallLive.observe {
                groupTalkStrategy?.showMembers(it)
            }
            // Each agree value sends event 167, which leads to the same refresh as a join.
            agreeLive.observe(InviteEventAction)
            sendMessageLive.observe {
                MessageSendServiceCreator.create(0).message(it).oppositePublicKey("")
                        .get(this@GroupTalkActivity)
            }
            talkingBackLive.observe {
                // Both the screen and the floating window are closed when the call returns.
                finish()
                TalkService.destroyFloatingWindow()
            }
        }
    }

    // Subscriptions to bus events, keyed by their numeric event ids
    private fun bindBus() {
        Bus.get().with(this).filter(167).subscribe {
            groupTalkStrategy?.refresh()
        }
        Bus.get().with(this).filter(168).subscribe {
            groupTalkStrategy?.removeMember(it.any as String)
        }
        Bus.get().with(this).filter(169).subscribe {
            groupTalkStrategy?.onHangup(it.any as String)
        }
        Bus.get().with(this).filter(74).subscribe {
            // Marks the call as connected, so isConnected returns true from here on.
            isTalking = true
            groupTalkStrategy?.showTalking()
        }
        Bus.get().with(this).filter(172).subscribe {
            groupTalkStrategy?.onMemberJoined(it.any as String)
        }
        Bus.get().with(this).filter(77).subscribe {
            groupTalkStrategy?.setTime(it.any as Long)
        }
        Bus.get().with(this).filter(159).subscribe {
            finish()
        }
        Bus.get().with(this).filter(171).subscribe {
            viewModel.cancelTalk().withLoading(this@GroupTalkActivity)
            TalkService.destroyFloatingWindow()

        }
        Bus.get().with(this).filter(170).subscribe {
            groupTalkStrategy?.onBusy(it.any as String)
        }
        Bus.get().with(this).filter(174).subscribe {
            // The payload is checked to be a List before the cast; its elements are taken as
            // member id strings.
            if (it.any is List<*>) {
                (it.any as List<String>).forEach {
                    groupTalkStrategy?.removeMember(it)
                }
            }
        }
        Bus.get().with(this).filter(178).subscribe { _ ->
            val all = GroupTalkMemberManager.allMembers
            // The waiting fragment gets every member except the initiator, while any other
            // fragment gets the full list.
            if (groupTalkStrategy is GroupTalkWaitingFrag) {
                val members = mutableListOf<GroupTalkMember>()
                for (item in all) {
                    if (!item.isInitiator) {
                        members.add(item)
                    }
                }
                (groupTalkStrategy)?.updateMembers(members)
            } else {
                (groupTalkStrategy)?.updateMembers(all)
            }
        }
        Bus.get().with(this).filter(180).subscribe{
            groupTalkStrategy?.onTimeout(it.any as String)
        }
    }

    private object InviteEventAction : (String) -> Unit {
        override fun invoke(p1: String) {
            Bus.get().send(167)
        }
    }

    fun switchToTalkingFrag() {
        // Index 1 matches TYPE_INDEX_TALKING.
        switchTab(1, false)
        groupTalkStrategy?.showMembers(GroupTalkMemberManager.allMembers)
        groupTalkStrategy?.showTalking()
    }

    fun openFloatWindow(needFinish: Boolean) = checkFloatWindowPermission(needFinish)

    fun isConnected() = isTalking

    fun isCaller() = isActive

    override fun onBackPressed() {
        // Back does not finish directly; it goes through the floating-window permission check with
        // needFinish set to true.
        checkFloatWindowPermission(true)
    }

    override fun onStop() {
        super.onStop()
        // Drops busy members and members no longer in the group from the shared manager each time
        // the screen stops.
        GroupTalkMemberManager.removeBusyOrNotInGroupMember()
    }
}
