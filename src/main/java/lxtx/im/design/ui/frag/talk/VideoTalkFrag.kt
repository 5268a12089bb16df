/*
 * Shows a one-to-one video talk. The video container is handed to TalkWindow, every button calls
 * the activity-scoped TalkViewModel, and the TalkStrategy callbacks switch the status text, timer
 * and buttons between the calling, called and talking states. setViews tells TalkActivity that the
 * views are bound only as its last step, after the container, the listeners and the bus
 * subscription are all set up.
 */
package lxtx.im.design.ui.frag.talk

import android.arch.lifecycle.ViewModelProviders
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.im.util.TalkUtil
import chat.im.view.TalkWindow
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.agora.LiveChatImpl
import lib.chat.Bus
import lib.chat.ui.frag.BaseFrag
import lxtx.im.app.R
import lxtx.im.design.ui.activity.talk.TalkActivity
import lxtx.im.design.ui.activity.talk.TalkStrategy
import lxtx.im.design.viewModel.talk.TalkViewModel
import lxtx.im.model.Contacts
import vector.ext.bind.bindView
import vector.ext.ui.hide
import vector.ext.ui.show

/**
 * The video page of a talk with a friend: the videos fill the page (TalkWindow's container, filled
 * by TalkService), the buttons lie above them. It shares TalkActivity's view model.
 */
@Creator
class VideoTalkFrag : BaseFrag<TalkViewModel>(), TalkStrategy {

    @Arg(optional = true)
    var isActive: Boolean = true

    @Arg(optional = true)
    var oppositeAccount: String = ""

    @Arg(optional = true)
    var isTalking: Boolean = false

    @Arg(optional = true)
    var channelId: String = ""

    private val layoutVideo by bindView<FrameLayout>(R.id.talk_video_layout_video)
    private val tvName by bindView<TextView>(R.id.talk_video_tv_name)
    private val tvStatus by bindView<TextView>(R.id.talk_video_tv_status)
    private val tvTime by bindView<TextView>(R.id.talk_video_tv_time)
    private val ivAnswer by bindView<ImageView>(R.id.talk_video_iv_answer)
    private val ivHangup by bindView<ImageView>(R.id.talk_video_iv_hangup)
    private val ivSwitchCamera by bindView<ImageView>(R.id.talk_video_iv_switch_camera)
    private val ivSwitchAudio by bindView<ImageView>(R.id.talk_video_iv_switch_audio)
    private val ivOpenFloatWindow by bindView<ImageView>(R.id.talk_video_iv_open_float_window)

    /**
     * The view model comes from the activity's provider, not the fragment's, so this page works on
     * the same instance as TalkActivity. It is lazy so that requireActivity only runs once the
     * fragment is attached.
     */
    private val talkVM: TalkViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(TalkViewModel::class.java)
    }

    override val layoutId: Int
        get() = R.layout.frag_video_talk

    override fun setViews() {
        super.setViews()
        // The container is attached while the views are being set up, so the videos are drawn into
        // this page's current layout.
        TalkWindow.attachUiContainer(layoutVideo)
        ivAnswer.setOnClickListener { talkVM.agreeTalk() }
        ivHangup.setOnClickListener { talkVM.endTalk() }
        ivSwitchCamera.setOnClickListener { talkVM.switchCamera() }
        ivSwitchAudio.setOnClickListener { talkVM.requestAudio() }
        // The safe cast leaves the button doing nothing when the page sits in any activity other
        // than TalkActivity.
        ivOpenFloatWindow.setOnClickListener {
            (activity as? TalkActivity)?.checkFloatWindowPermission(true)
        }
        // The camera was granted: our preview starts.
        Bus.get().with(this).filter(158).subscribe {
            LiveChatImpl.startLocalPreview()
        }
        (activity as? TalkActivity)?.onBindViewFinish()
    }

    override fun showOpposite(opposite: Contacts) {
        // A non-empty remark name wins over the contact's own name.
        tvName.text = opposite.remarkName.ifEmpty { opposite.name }
    }

    override fun showCalling(opposite: Contacts) {
        // The calling side waits, so it has no answer button and no camera switch until the talk
        // starts.
        tvStatus.setText(R.string.talk_float_window_waiting_answer)
        ivAnswer.hide()
        ivSwitchCamera.hide()
    }

    override fun showCalled(opposite: Contacts) {
        // The called side gets the answer button, and the camera switch stays hidden until the
        // talk starts.
        tvStatus.setText(R.string.talk_video_invite)
        ivAnswer.show()
        ivSwitchCamera.hide()
    }

    override fun onTalkStart() {
        // Starting a talk and restoring a running one draw the same talking layout.
        showTalking()
    }

    override fun showTalking() {
        tvStatus.hide()
        tvTime.show()
        ivAnswer.hide()
        ivSwitchCamera.show()
    }

    override fun updateTalkTime(seconds: Long) {
        // The timer is shown again on every tick, so it is visible even if showTalking did not run
        // first.
        tvTime.show()
        tvTime.text = TalkUtil.secondToSum(seconds)
    }
}
