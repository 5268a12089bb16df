/*
 * Runs a one-to-one voice or video call. It stacks an audio fragment and, for video calls, a video
 * fragment, then passes view-model updates and bus events to whichever fragment is current,
 * through the TalkStrategy interface. initData checks the friendship, starts TalkService and
 * registers every observer and bus subscription. The view model's initTalk waits until each added
 * fragment has called onBindViewFinish. Call state lives in the Arg fields isTalkIng and
 * isVideoCall, which the handlers update as the call progresses.
 */
package lxtx.im.design.ui.activity.talk

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.Bus
import lib.yx.FriendHelper
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.ui.frag.talk.AudioTalkFrag
import lxtx.im.design.ui.frag.talk.VideoTalkFrag
import lxtx.im.design.viewModel.talk.TalkViewModel
import lxtx.im.model.Contacts
import lxtx.im.service.MessageSendServiceCreator
import lxtx.im.service.TalkService
import app.im.util.UUIDEx
import vector.design.ui.activity.addFragment
import vector.design.ui.activity.removeFragment
import vector.ext.toast

@Creator
class TalkActivity :
        BaseTalkActivity<TalkViewModel>() {

    companion object {
        const val AUDIO_TALK = 0
        const val VIDEO_TALK = 1
    }

    /**
     * Number of fragments that have not yet reported onBindViewFinish. It is set in initData and
     * counted down to zero.
     */
    private var fragCount = 0

    @field:Arg
    var isTalkIng = false

    @field:Arg
    var isActive = true

    @field:Arg
    var isVideoCall = true

    @field:Arg
    var oppositeAccount = ""

    /**
     * Defaults to a fresh random id when the caller passes none.
     */
    @field:Arg(optional = true)
    var channelId: String = UUIDEx.random()

    //获取当前fragment
    private fun getTalkStrategy(): TalkStrategy? = getCurrentFragment() as? TalkStrategy

    override fun setViews() {
        initFrag()
    }

    private fun initFrag() {
        addFragment(AudioTalkFrag())
        // Video calls get two fragments and audio calls get one, so this decides how many
        // onBindViewFinish calls initTalk waits for.
        if (isVideoCall)
            addFragment(VideoTalkFrag())
    }

    override fun initData() {
        super.initData()
        //检查好友关系
        if (FriendHelper.isNotFriend(oppositeAccount)) {
            finish()
            toast(getString(R.string.chat_talk_check_friendship_normal))
            return
        }
        // Snapshot that onBindViewFinish counts down.
        fragCount = getFragmentCount()
        initFragmentCount(getFragmentCount())
        setCancelable(false)
        if (isVideoCall)
            setTalkType(VIDEO_TALK, false)
        TalkService.startTalk(isActive, isVideoCall, oppositeAccount, channelId, false)
        bindObserver()
        bindBus()
    }

    //全部fragment绑定完成后初始化通话
    fun onBindViewFinish() {
        // Example: a video call starts at 2. The first call leaves 1 and does nothing; the second
        // leaves 0 and runs initTalk. Further calls go negative and never trigger it again.
        fragCount--
        if (fragCount == 0)
            getViewModel().initTalk(isActive, isVideoCall, isTalkIng, oppositeAccount, channelId)
    }

    private fun bindObserver() {
        val model = getViewModel()
        model.oppositeData().observe {
            // getTalkStrategy is null when the current fragment is not a TalkStrategy, so the
            // update is skipped.
            getTalkStrategy()?.showOpposite(it)
        }
        model.callingData().observe {
            model.handleCalling()
            Bus.getBus().send(153)
            getTalkStrategy()?.showCalling(it)
        }
        model.calledData().observe {
            Bus.getBus().send(153)
            getTalkStrategy()?.showCalled(it)
        }
        model.talkStartData().observe {
            getTalkStrategy()?.onTalkStart()
            // Once this is true, onBackPressed no longer ignores back presses on a video call.
            isTalkIng = true
            Bus.getBus().send(71)
        }
        model.mediaTypeChangeData().observe {
            applyMediaTypeChange(it)
        }
        model.messageData().observe {
            MessageSendServiceCreator.create(0)
                    .message(it)
                    .oppositePublicKey("")
                    .get(this)
        }
    }

    private fun applyMediaTypeChange(opposite: Contacts) {
        // After fragment 0 is removed, getTalkStrategy resolves to the remaining fragment. That
        // fragment is redrawn as caller or callee, and as talking if the call had already
        // connected.
        removeFragment(0)
        if (isActive) {
            getTalkStrategy()?.showCalling(opposite)
        } else {
            getTalkStrategy()?.showCalled(opposite)
        }
        if (isTalkIng)
            getTalkStrategy()?.showTalking()
        toast(R.string.switch_to_audio)
    }

    private fun bindBus() {
        Bus.getBus().with(this)
                .filter(71)
                .subscribe {
                    isTalkIng = true
                    getTalkStrategy()?.onTalkStart()
                }
        Bus.getBus().with(this)
                .filter(72)
                .subscribe {
                    finish()
                }
        Bus.getBus().with(this)
                .filter(75)
                .subscribe {
                    // Cleared before switchToAudio so that refreshTalkState and onBackPressed
                    // treat the call as audio from now on.
                    isVideoCall = false
                    getViewModel().switchToAudio()
                }
        Bus.getBus().with(this)
                .filter(74)
                .subscribe {
                    getTalkStrategy()?.showTalking()
                }
        Bus.getBus().with(this)
                .filter(77)
                .subscribe {
                    // The payload is cast to Long; a payload of any other type throws
                    // ClassCastException.
                    getTalkStrategy()?.updateTalkTime(it.any as Long)
                }
        Bus.getBus().with(this)
                .filter(157)
                .subscribe {
                    refreshTalkState()
                }
        Bus.getBus().with(this)
                .filter(159)
                .subscribe {
                    finish()
                }
        Bus.getBus().with(this)
                .filter(160)
                .subscribe {
                    TalkService.sendAction()
                    toast(getString(R.string.chat_talk_check_friendship_normal))
                }
        Bus.getBus().with(this)
                .filter(171)
                .subscribe {
                    getViewModel().endTalk()
                    TalkService.sendAction()
                }
    }

    // The camera preview could not start: ask for the camera; a grant starts it (158).
    private fun refreshTalkState() {
        if (isVideoCall) startPreview()
    }

    override fun onBackPressed() {
        // Before the call connects, back is ignored on video calls. In every other case it goes to
        // checkFloatWindowPermission(true) instead of the default back handling.
        if (!isTalkIng && isVideoCall) return
        checkFloatWindowPermission(true)
    }
}
