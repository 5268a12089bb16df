/*
 * Holds the state of one voice or video talk and turns user actions into TalkMessage signals.
 * initTalk must run first: it fixes the role, the friend, the channel and the media type, then
 * emits calling or called unless a talk is already running. Each action builds a message with a
 * negative action code and puts it on messageData. Media control goes straight to LiveChatImpl and
 * channel state to TalkService.
 */
package lxtx.im.design.viewModel.talk

import app.im.db.Db
import app.im.util.TalkUtil
import app.im.util.UUIDEx
import app.live.Live
import lib.agora.LiveChatImpl
import lib.chat.model.Time
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import lxtx.im.model.ChatMessage
import lxtx.im.model.Contacts
import lxtx.im.model.MessageExtra
import lxtx.im.model.User
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import vector.util.Res

/**
 * The talk with a friend as TalkActivity and its pages see it. The signals to the friend go out
 * through messageData, which the screen sends.
 */
class TalkViewModel : BaseViewModel() {

    /**
     * Emitted once by initTalk with the friend's contact, either a stored one or a stub holding
     * only the account.
     */
    private val opposite = Live<Contacts>()
    private val calling = Live<Contacts>()
    private val called = Live<Contacts>()
    private val talkStart = Live<Boolean>()
    private val mediaTypeChange = Live<Contacts>()
    private val message = Live<ChatMessage>()

    /**
     * true when we started the call; it chooses between calling and called and decides how endTalk
     * cancels.
     */
    private var isActive = true
    private var isVideoCall = false
    private var oppositeAccount = ""
    private var channelId = ""
    private var contacts: Contacts? = null

    fun oppositeData(): Live<Contacts> = opposite

    fun callingData(): Live<Contacts> = calling

    fun calledData(): Live<Contacts> = called

    fun talkStartData(): Live<Boolean> = talkStart

    fun mediaTypeChangeData(): Live<Contacts> = mediaTypeChange

    fun messageData(): Live<ChatMessage> = message

    fun isVideoCall() = isVideoCall

    fun initTalk(isActive: Boolean, isVideoCall: Boolean, isTalking: Boolean, oppositeAccount: String, channelId: String) {
        this.isActive = isActive
        this.isVideoCall = isVideoCall
        this.oppositeAccount = oppositeAccount
        this.channelId = channelId
        // A friend missing from the local contacts still gets a Contacts holding the account, so
        // the screens always receive one.
        val contacts = Db.query { queryContacts(User.get().account, oppositeAccount) }
                ?: Contacts().apply { friendAccount = oppositeAccount }
        this.contacts = contacts
        opposite.setValue(contacts)
        // Coming back to a running talk shows it as it is.
        if (isTalking) {
            talkStart.setValue(true)
            return
        }
        // Only a new talk is cached, with its media type at that moment.
        TalkUtil.addTalkCache(oppositeAccount, mediaType(), isActive, channelId)
        if (isActive) calling.setValue(contacts) else called.setValue(contacts)
    }

    /**
     * We call: the request goes to the friend.
     */
    fun handleCalling() {
        send("-100")
    }

    /**
     * We answer the friend's call and go into the channel.
     */
    fun agreeTalk() {
        send("-101")
        TalkService.joinChannel()
    }

    /**
     * Ends the talk in whatever state it is: hang up when connected, else cancel our call or
     * refuse the friend's.
     */
    fun endTalk() {
        // A bound TalkService is checked first and wins over the role; only when it is not bound
        // does isActive choose between cancel and refuse.
        when {
            TalkService.isBound() -> {
                send("-102")
                // Only hanging up sets a closing text; cancel and refuse clear it.
                TalkService.setMsg(Res.getString(R.string.talk_active_hangup))
            }
            isActive -> {
                send("-105")
                TalkService.setMsg(null)
            }
            else -> {
                send("-103")
                TalkService.setMsg(null)
            }
        }
    }

    /**
     * We turn the video talk into a voice talk; the friend is told.
     */
    fun requestAudio() {
        // A voice talk has nothing to switch, so no signal goes out.
        if (!isVideoCall) return
        send("-104")
        switchToAudio()
    }

    /**
     * The talk goes on as a voice talk (asked by either side).
     */
    fun switchToAudio() {
        // Cleared before any later send, so signals from then on carry format 13.
        isVideoCall = false
        LiveChatImpl.switchAudioChat()
        contacts?.let { mediaTypeChange.setValue(it) }
    }

    fun setAudioMute(mute: Boolean) = LiveChatImpl.setAudioMute(mute)

    fun setHandsFree(handsFree: Boolean) {
        if (handsFree) LiveChatImpl.switchSpeakerphone() else LiveChatImpl.switchTelephoneReceiver()
    }

    fun switchCamera() = LiveChatImpl.switchCamera()

    // Format 13 is a voice talk, 14 a video talk.
    private fun mediaType() = if (isVideoCall) 14 else 13

    /**
     * The sender comes from the current user and the receiver from initTalk's values; receiveTime
     * copies the timestamp, so both hold the same server time.
     */
    private fun send(action: String) {
        val me = User.get()
        val talkMessage = TalkMessage().also {
            it.mid = UUIDEx.random()
            it.timestamp = Time.getServiceTime()
            it.receiveTime = it.timestamp
            it.action = action
            it.format = mediaType().toString()
            it.extra = MessageExtra().apply { senderName = me.name }
            it.senderId = me.account
            it.senderName = me.name
            it.receiverId = oppositeAccount
            it.receiverName = contacts?.name ?: ""
            it.channelId = channelId
        }
        // The stored form goes out rather than the TalkMessage, and sending it is left to the
        // screen.
        message.setValue(talkMessage.asDbMode())
    }
}
