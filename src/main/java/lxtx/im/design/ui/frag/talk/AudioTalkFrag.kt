/*
 * Implements TalkStrategy so TalkActivity can drive the page. showCalling, showCalled and
 * showTalking set the status text and which buttons appear, and updateTalkTime writes the elapsed
 * time. Button taps go straight to the activity-scoped TalkViewModel. setViews ends by telling the
 * activity the views are ready, so those strategy calls come after binding.
 */
package lxtx.im.design.ui.frag.talk

import android.arch.lifecycle.ViewModelProviders
import android.widget.ImageView
import android.widget.TextView
import app.im.util.TalkUtil
import com.bumptech.glide.Glide
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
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
 * The voice page of a talk with a friend: who it is, the state, and the answer, hang-up, mute and
 * hands-free buttons. It shares TalkActivity's view model.
 */
@Creator
class AudioTalkFrag : BaseFrag<TalkViewModel>(), TalkStrategy {

    @Arg(optional = true)
    var isActive: Boolean = true

    @Arg(optional = true)
    var oppositeAccount: String = ""

    @Arg(optional = true)
    var isTalking: Boolean = false

    @Arg(optional = true)
    var channelId: String = ""

    private val ivAvatar by bindView<ImageView>(R.id.talk_audio_iv_avatar)
    private val tvName by bindView<TextView>(R.id.talk_audio_tv_name)
    private val tvStatus by bindView<TextView>(R.id.talk_audio_tv_status)
    private val tvTime by bindView<TextView>(R.id.talk_audio_tv_time)
    private val ivAnswer by bindView<ImageView>(R.id.talk_audio_iv_answer)
    private val ivHangup by bindView<ImageView>(R.id.talk_audio_iv_hangup)
    private val ivSilence by bindView<ImageView>(R.id.talk_audio_iv_silence)
    private val ivHandsFree by bindView<ImageView>(R.id.talk_audio_iv_hands_free)
    private val ivOpenFloatWindow by bindView<ImageView>(R.id.talk_audio_iv_open_float_window)

    /**
     * Fetched from the activity's provider, so it is the same instance TalkActivity uses. It is
     * first used in a click, after the fragment is attached.
     */
    private val talkVM: TalkViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(TalkViewModel::class.java)
    }

    override val layoutId: Int
        get() = R.layout.frag_audio_talk

    override fun setViews() {
        super.setViews()
        ivAnswer.setOnClickListener { talkVM.agreeTalk() }
        ivHangup.setOnClickListener { talkVM.endTalk() }
        // The button's selected state is the mute state: the first tap selects it and mutes, and
        // the next tap unmutes.
        ivSilence.setOnClickListener {
            it.isSelected = !it.isSelected
            talkVM.setAudioMute(it.isSelected)
        }
        // Hands-free toggles the same way.
        ivHandsFree.setOnClickListener {
            it.isSelected = !it.isSelected
            talkVM.setHandsFree(it.isSelected)
        }
        ivOpenFloatWindow.setOnClickListener {
            (activity as? TalkActivity)?.checkFloatWindowPermission(true)
        }
        (activity as? TalkActivity)?.onBindViewFinish()
    }

    override fun showOpposite(opposite: Contacts) {
        // The remark name wins; an empty one falls back to the name.
        tvName.text = opposite.remarkName.ifEmpty { opposite.name }
        Glide.with(this).load(opposite.userAvatarUrl).into(ivAvatar)
    }

    /**
     * Calling side: there is no answer button, and mute and hands-free stay hidden until the talk
     * starts.
     */
    override fun showCalling(opposite: Contacts) {
        tvStatus.setText(R.string.talk_float_window_waiting_answer)
        ivAnswer.hide()
        ivSilence.hide()
        ivHandsFree.hide()
    }

    /**
     * Called side: the answer button appears. Hang-up stays visible in every state.
     */
    override fun showCalled(opposite: Contacts) {
        tvStatus.setText(R.string.talk_audio_invite)
        ivAnswer.show()
        ivSilence.hide()
        ivHandsFree.hide()
    }

    /**
     * A starting talk shows the same layout as one already under way.
     */
    override fun onTalkStart() {
        showTalking()
    }

    override fun showTalking() {
        tvStatus.hide()
        tvTime.show()
        ivAnswer.hide()
        ivSilence.show()
        ivHandsFree.show()
    }

    /**
     * Shows the time even if showTalking has not run; TalkUtil.secondToSum formats the seconds.
     */
    override fun updateTalkTime(seconds: Long) {
        tvTime.show()
        tvTime.text = TalkUtil.secondToSum(seconds)
    }
}
