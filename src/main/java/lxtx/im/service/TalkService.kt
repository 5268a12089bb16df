package lxtx.im.service

import android.content.Context
import android.content.Intent
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.im.util.TalkUtil
import chat.im.view.TalkWindow
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.agora.LiveChatCallback
import lib.agora.LiveChatImpl
import lib.chat.Bus
import lxtx.im.design.ui.activity.talk.GroupTalkActivityCreator
import lxtx.im.design.ui.activity.talk.TalkActivityCreator
import lxtx.im.facade.GroupTalkPrefs
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.service.talkplugin.CountdownPluginImpl
import lxtx.im.service.talkplugin.PlayBellPluginImpl
import vector.AppGlobals
import vector.ext.ToastUtils
import vector.ext.runOnMainThread
import vector.service.ServiceEx

/**
 * Runs the one voice or video talk of this device, with a friend or in a group: the engine, the
 * floating window, the ring and the no-answer countdown. Screens and message handlers steer it
 * through the companion; it lives from start until the talk ends.
 */
@Creator
class TalkService : ServiceEx(), LiveChatCallback {

    @Arg(optional = true)
    var action: Int? = null

    @Arg(optional = true)
    var msg: String? = null

    private val talkWindow = TalkWindow()

    private val countdown = CountdownPluginImpl()

    private val bell = PlayBellPluginImpl()

    private var strategy: TalkServiceStrategy? = null

    private var talk: Talk? = null

    private var isJoined = false

    private var isConnected = false

    private var phoneListener: PhoneStateListener? = null

    override fun onCreate() {
        super.onCreate()
        service = this
    }

    override fun onHandleIntent(intent: Intent) {
        when (action) {
            ACTION_START -> start()
            ACTION_JOIN -> join()
            ACTION_END -> end(msg)
        }
    }

    private fun start() {
        val talk = pending ?: return
        pending = null
        this.talk = talk
        isJoined = false
        isConnected = false
        strategy = if (talk.isGroupTalk) GroupTalkServiceStrategy() else null
        TalkUtil.updateIsChatting(true)
        talkWindow.init(talk.isActive, talk.isVideoCall, talk.oppositeAccount, talk.channelId, talk.isGroupTalk)
        LiveChatImpl.init(this, talk.isVideoCall, this)
        if (talk.isVideoCall) {
            talkWindow.setupVideoWindow(LiveChatImpl.getLocalVideoView(this))
        } else {
            talkWindow.setupAudioWindow()
        }
        // The caller and whoever joins a running talk go into the channel at once; the called one
        // rings until answered.
        if (talk.isActive || talk.isJoin) {
            join()
        } else {
            bell.playCall()
        }
        if (!talk.isGroupTalk) countdown.start(talk.isActive, false)
        if (talk.isNeedGoTalkUI) openTalkActivity(talk)
    }

    private fun join() {
        val talk = talk ?: return
        if (isJoined) return
        isJoined = true
        bell.stop()
        val uid = if (talk.isGroupTalk) GroupTalkMemberManager.getOwnAgoraUid() else 0
        LiveChatImpl.joinChannel(uid, talk.channelId)
    }

    private fun openTalkActivity(talk: Talk) {
        val context = AppGlobals.getAppContext()
        if (talk.isGroupTalk) {
            GroupTalkActivityCreator.create(talk.isActive, isConnected, talk.oppositeAccount)
                    .channelId(talk.channelId).isJoin(talk.isJoin).get(context)
        } else {
            TalkActivityCreator.create(talk.isActive, talk.isVideoCall, talk.oppositeAccount, isConnected)
                    .channelId(talk.channelId).get(context)
        }
    }

    /**
     * The talk is connected: the peer is heard (friend) or we are in the group's channel.
     */
    private fun onConnected() {
        if (isConnected) return
        isConnected = true
        bell.stop()
        countdown.cancel()
        TalkUtil.updateTime(System.currentTimeMillis())
        talkWindow.startComputeTalkTime()
        Bus.get().send(71)
        Bus.get().send(74)
    }

    /**
     * Ends the talk: the engine and window go, the screens close, msg (if any) is shown.
     */
    private fun end(msg: String?) {
        val talk = talk
        this.talk = null
        countdown.cancel()
        bell.stop()
        if (talk != null) bell.playHangup()
        LiveChatImpl.onDestroy()
        talkWindow.reset()
        TalkWindow.detachUiContainer()
        stopPhoneListener()
        TalkUtil.updateIsChatting(false)
        if (talk != null && talk.isGroupTalk) {
            GroupTalkManager.end()
            GroupTalkMemberManager.clear()
            GroupTalkPrefs.delete()
        }
        if (!msg.isNullOrEmpty()) ToastUtils.show(msg)
        Bus.get().send(159)
        stopSelf()
    }

    private fun listenPhoneState() {
        if (phoneListener != null) return
        val manager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return
        // A phone call taken during the talk ends the talk.
        val listener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) end(null)
            }
        }
        phoneListener = listener
        manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    private fun stopPhoneListener() {
        val listener = phoneListener ?: return
        phoneListener = null
        (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.listen(listener, PhoneStateListener.LISTEN_NONE)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (talk != null) end(null)
        if (service === this) service = null
    }

    // Engine events come on the engine's thread; the talk state is touched on the main thread.
    override fun onJoinChannelSuccess() {
        runOnMainThread {
            if (talk?.isGroupTalk == true) onConnected()
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        runOnMainThread {
            if (talk?.isGroupTalk == false) onConnected()
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        runOnMainThread {
            val talk = talk ?: return@runOnMainThread
            val strategy = strategy
            if (strategy != null) {
                strategy.onUserOffline(uid, talk.channelId)
            } else {
                // The friend left the channel: the talk is over.
                end(null)
            }
        }
    }

    override fun onFirstRemoteVideoDecoded(uid: Int) {
        runOnMainThread {
            if (talk?.isVideoCall == true) {
                talkWindow.onRemoteVideoCreate(LiveChatImpl.getRemoteVideoView(this, uid))
            }
        }
    }

    override fun onFirstRemoteAudioFrame(uid: Int) {
        runOnMainThread { strategy?.onUserFirstRemoteAudioFrame(uid) }
    }

    override fun onAudioVolumeIndication(speakers: List<Int>) {
        runOnMainThread { strategy?.onAudioVolumeIndication(speakers) }
    }

    private class Talk(
            val isActive: Boolean,
            val isVideoCall: Boolean,
            val oppositeAccount: String,
            val channelId: String,
            val isGroupTalk: Boolean,
            val isNeedGoTalkUI: Boolean,
            val isJoin: Boolean
    )

    companion object {
        const val ACTION_START = 1
        const val ACTION_JOIN = 2
        const val ACTION_END = 3

        private var service: TalkService? = null

        private var pending: Talk? = null

        /**
         * True while a talk screen is in front.
         */
        var isActivityFront = false

        /**
         * Whether the talk screen should be opened for the running talk.
         */
        var isNeedGoTalkUI = false

        /**
         * The text shown when the talk ends. Setting it ends the running talk.
         */
        var msg: String?
            get() = endText
            @JvmName("putMsg") set(value) {
                endText = value
                sendAction()
            }

        private var endText: String? = null

        private val context: Context
            get() = AppGlobals.getAppContext()

        fun setMsg(msg: String?) {
            this.msg = msg
        }

        /**
         * A talk with a friend. isNeedGoTalkUI opens TalkActivity, for talks not started there.
         */
        fun startTalk(isActive: Boolean, isVideoCall: Boolean, oppositeAccount: String, channelId: String, isNeedGoTalkUI: Boolean = true) {
            start(Talk(isActive, isVideoCall, oppositeAccount, channelId, false, isNeedGoTalkUI, false))
        }

        /**
         * A talk in the group localGroupId; isJoin joins one already running.
         */
        fun startGroupTalk(isActive: Boolean, localGroupId: String, channelId: String, isNeedGoTalkUI: Boolean = true, isJoin: Boolean = false) {
            start(Talk(isActive, false, localGroupId, channelId, true, isNeedGoTalkUI, isJoin))
        }

        private fun start(talk: Talk) {
            // A screen coming back to the running talk does not start it again.
            if (service?.talk?.channelId == talk.channelId) return
            pending = talk
            this.isNeedGoTalkUI = talk.isNeedGoTalkUI
            TalkServiceCreator.create().action(ACTION_START).get(context)
        }

        /**
         * The talk was answered: go into the channel.
         */
        fun joinChannel() {
            if (isRunning()) TalkServiceCreator.create().action(ACTION_JOIN).get(context)
        }

        /**
         * Ends the running talk, showing msg.
         */
        fun sendAction() {
            if (isRunning()) TalkServiceCreator.create().action(ACTION_END).msg(endText).get(context)
            endText = null
        }

        fun destroyFloatingWindow(msg: String? = null) {
            setMsg(msg)
        }

        /**
         * Leaves the group talk this user is in.
         */
        fun exitCurrentRoom(msg: String? = null) {
            setMsg(msg)
        }

        fun startCountdown() {
            val talk = service?.talk ?: return
            service?.countdown?.start(talk.isActive, talk.isGroupTalk)
        }

        fun isRunning() = service != null

        fun isBound() = service?.isConnected == true

        fun isTalking() = isRunning()

        fun isBusy() = isRunning() || TalkUtil.isBusing()

        /**
         * A talk screen came to the front: the floating window gives way to it.
         */
        fun showTalkWindow() {
            isActivityFront = true
            service?.talkWindow?.dismissAudioWindow()
        }

        /**
         * The talk screen left the front: the talk goes on in the floating window.
         */
        fun hideTalkWindow() {
            isActivityFront = false
            service?.talkWindow?.tryAddWindow()
        }

        fun onResume() = showTalkWindow()

        fun onPause() = hideTalkWindow()

        fun onPhoneStateGranted() {
            service?.listenPhoneState()
        }
    }
}
