/*
 * Reads and updates the call state held by SpTalk and, when a call ends, records that call as a
 * chat message. The setters forward straight to SpTalk, and the private extension properties at
 * the end give its getters property syntax. saveTalkMessage reads the stored peer, direction,
 * duration and result, then saves a TalkMessage, posts it and refreshes the chat list. Only after
 * that does it clear SpTalk, so every part of the state must be written before it runs.
 */
package app.im.util

import lib.chat.ChatBus
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.facade.SpTalk
import lxtx.im.model.MessageExtra
import lxtx.im.model.User
import lxtx.im.model.message.TalkMessage
import vector.ext.Strings
import vector.util.Res

object TalkUtil {

    fun updateTime(time: Long) {
        SpTalk.instance.time = time
    }

    fun addTalkCache(account: String, type: Int, isActive: Boolean, channelId: String) {
        SpTalk.instance.addTalkCache(account, type, isActive, channelId)
    }

    fun updateHangup(isActive: Boolean) {
        SpTalk.instance.updateHangup(isActive)
    }

    fun updateIsBusing(busing: Boolean) {
        SpTalk.instance.updateIsChatting(busing)

    }

    fun updateIsChatting(chatting: Boolean) {
        SpTalk.instance.updateIsBusing(chatting)
    }

    fun updateResult(result: String) {
        SpTalk.instance.updateResult(result)
    }

    fun updateChannelId(channelId: String) {
        SpTalk.instance.updateChannelId(channelId)
    }

    fun isBusing(): Boolean = SpTalk.instance.isBusing

    fun isTalkingChannel(channelId: String) = channelId == SpTalk.instance.channelId

    /**
     * Formats a duration as [h:]mm:ss with unpadded hours. For example, 125 gives "02:05". For
     * 3725, the 62 minutes split into 1 hour and 2 minutes with 5 seconds left over, giving
     * "1:02:05".
     */
    fun secondToSum(seconds: Long): String {
        var hours: Long
        var minutes: Long
        val second: Long
        var hourStr: String
        var minuteStr: String
        var secondStr: String
        minutes = seconds / 60
        if (minutes > 60) {
            hours = minutes / 60
        } else {
            hours = 0
        }
        second = seconds - minutes * 60

        minutes -= hours * 60
        hourStr = ""
        if (hours > 0) {
            hourStr = hours.toString() + ""
            hourStr += ":"
        }
        minuteStr = minutes.toString() + ""
        if (minutes < 10) {
            minuteStr = "0$minuteStr"
        }
        secondStr = second.toString() + ""
        if (second < 10) {
            secondStr = "0$secondStr"
        }
        return "$hourStr$minuteStr:$secondStr"
    }


    fun saveTalkMessage() {
        updateIsChatting(false)
        val account2 = SpTalk.instance.account2
        val isActiveRequest = SpTalk.instance.isActiveRequest

        // With no stored peer account, nothing is saved and SpTalk is left as it is.
        if (Strings.isNotEmpty(account2)) {
            val message = TalkMessage()
            message.mid = UUIDEx.random()
            // The side that started the call is the sender, so the record's direction follows
            // isActiveRequest.
            message.senderId = if (isActiveRequest) User.get().account else account2
            message.receiverId = if (isActiveRequest) account2 else User.get().account
            message.format = SpTalk.instance.mediaType.toString()
            message.extra = MessageExtra()
            val time = SpTalk.instance.time
            // A positive duration takes priority over everything else. Without one, a stored
            // result is used. If there is no result either, the text comes from chat_talk_refuse
            // for calls this side started and from chat_talk_opposite_canceled otherwise.
            if (time > 0L) {
                message.key = Res.getString(R.string.chat_talk_time).format(secondToSum(time))
            } else if (Strings.isEmpty(SpTalk.instance.result)) {
                val resId: Int
                if (isActiveRequest) {
                    resId = R.string.chat_talk_refuse
                } else {
                    resId = R.string.chat_talk_opposite_canceled
                }
                message.key = Res.getString(resId)
            } else {
                message.key = SpTalk.instance.result
            }
            //未在通话、非主动发起、未主动挂断且通话时长为0时状态为6,否则为5
            if ((!SpTalk.instance.isChatting) && (!isActiveRequest) && (!SpTalk.instance.isActiveHangup) && 0L == time) {
                message.setStatus(6)
            } else {
                message.setStatus(5)
            }
            // The message is stored in the database before it is posted on ChatBus under code 31
            // and before the chat list entry for account2 is updated.
            Db.withDao { save(message.asDbMode()) }
            ChatBus.getBus().send(31, message)
            ChatListUtil.makeChatListLatest(
                account2,
                false,
                false,
                ""
            )
            // This runs last because every step above reads from SpTalk.
            SpTalk.instance.clear()
        }
    }

    fun clear() {
        SpTalk.instance.clear()
    }
}

// SpTalk stores the call state behind getters; these give the reads above their property form.
private val SpTalk.instance get() = this
/**
 * Writes to time go through updateTime on SpTalk, so TalkUtil.updateTime stores the duration by
 * that method.
 */
private var SpTalk.time: Long
    get() = getTime()
    set(value) = updateTime(value)
private val SpTalk.account2 get() = getAccount()
private val SpTalk.isActiveRequest get() = isActive()
private val SpTalk.mediaType get() = getMediaType()
private val SpTalk.result get() = getResult()
private val SpTalk.channelId get() = getChannelId()
private val SpTalk.isBusing get() = isBusing()
private val SpTalk.isChatting get() = isChatting()
private val SpTalk.isActiveHangup get() = isActiveHangup()
