/*
 * Represents several forwarded messages as one chat record message. asDbMode packs the record's
 * metadata and forwardMsgList into a MergeForwardContent stored as content, but
 * forwardChatMessageList is not packed. clone copies every field but shares the same list objects.
 * The title and description choose between a group label, the sender alone, or "sender and
 * receiver", based on isGroupChat and on how many distinct receivers forwardMsgList holds.
 */
package lxtx.im.model.message

import java.util.ArrayList

import lxtx.im.app.R
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.MergeForwardContent
import lxtx.im.util.FileNameUtil

import vector.util.ResHelper

class MergeForwardMessage : ChatMessage() {
    /**
     * Generated anew for each instance, but clone overwrites it with the source's id, so a clone
     * keeps the same record id.
     */
    var chatRecordId = FileNameUtil.generateId()
    var isGroupChat = false
    var sender = ""//发送聊天记录人姓名(单人模式有用)
    var receiver = ""//接收聊天记录人姓名(单人模式有用)
    var senderAccount = ""//发送聊天记录人Id(单人模式有用)
    var receiverAccount = ""//接收聊天记录人Id(单人模式有用)

    /**
     * Stays null until assigned and is passed into the content unchanged.
     */
    var outlineList: ArrayList<OutlineMessage>? = null
    var forwardMsgList = ArrayList<MergeForwardItem>()
    var forwardChatMessageList = ArrayList<ChatMessage>()//消息集合

    /**
     * Changes this object's content and returns this, so the call can be chained.
     */
    override fun asDbMode(): ChatMessage {
        content =
            MergeForwardContent().also {
                it.chatRecordId = chatRecordId
                it.isGroupChat = isGroupChat
                it.sender = sender
                it.receiver = receiver
                it.senderAccount = senderAccount
                it.receiverAccount = receiverAccount
                it.outlineList = outlineList
                it.forwardMsgList = forwardMsgList
            }
        return this
    }

    /**
     * Shallow copy: the clone and the source share the same list objects, so changing one list
     * shows in both.
     */
    fun clone(): MergeForwardMessage =
        MergeForwardMessage().also {
            it.chatRecordId = chatRecordId
            it.isGroupChat = isGroupChat
            it.sender = sender
            it.receiver = receiver
            it.senderAccount = senderAccount
            it.receiverAccount = receiverAccount
            it.outlineList = outlineList
            it.forwardMsgList = forwardMsgList
            it.forwardChatMessageList = forwardChatMessageList
        }

    /**
     * Receivers A, A, B give 2 distinct receivers and so false, and an empty forwardMsgList gives
     * 0 and also false.
     */
    private fun isOnlyOneSendMessage(): Boolean = forwardMsgList.distinctBy { it.receiver }.size == 1

    /**
     * With isGroupChat false and receivers A, B, the text is formatted with sender + "and" +
     * receiver.
     */
    fun getChatRecordDesc(): String =
        if (isGroupChat)
            ResHelper.formatString(R.string.whose_chat_record, ResHelper.getString(R.string.group_chat))
        else when (isOnlyOneSendMessage()) {
            true -> ResHelper.formatString(R.string.whose_chat_record, sender)
            else -> ResHelper.formatString(R.string.whose_chat_record, sender + ResHelper.getString(R.string.and) + receiver)
        }

    /**
     * Uses the same three-way choice as getChatRecordDesc, but with the format_chat_record string.
     */
    fun getChatRecordTitle(): String = when {
        isGroupChat -> ResHelper.formatString(R.string.format_chat_record, ResHelper.getString(R.string.group_chat))
        isOnlyOneSendMessage() -> ResHelper.formatString(R.string.format_chat_record, sender)
        else -> ResHelper.formatString(R.string.format_chat_record, sender + ResHelper.getString(R.string.and) + receiver)
    }
}
