package lxtx.im.message.handler

import app.im.db.Db
import app.im.util.ChatListUtil
import app.im.util.GlobalConfigUtil
import lib.chat.ChatBus
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.GroupSystemMessage

/**
 * Stores received chat messages and keeps their conversation in the chat list up to date.
 */
object SessionSaver {

    /** Newest timestamp seen per conversation, keyed by the opposite account. */
    private val lastUpdateTimes = HashMap<String, Long>()

    /**
     * Stores the message, updates its conversation and posts it as a one-item list on ChatBus 30,
     * the event open chat screens append new messages from.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    fun handle(message: ChatMessage) {
        // Game messages (433) are dropped while games are limited.
        if (message.action == "433" && GlobalConfigUtil.isGameInLimited()) {
            return
        }
        save(message)
        updateSession(message)
        ChatBus.getInstance().post(30, mutableListOf(message))
    }

    /** Stores the message with the received status 9; a message with the same mid is replaced. */
    fun save(message: ChatMessage) {
        message.setStatus(9)
        Db.execute { it.insert(message.asDbMode()) }
    }

    /**
     * False only when a newer message for the same conversation was already seen; equal
     * timestamps count as newer.
     */
    @Synchronized
    fun shouldUpdateContent(message: ChatMessage): Boolean {
        val account = message.getOppositeAccount()
        val last = lastUpdateTimes[account]
        if (last != null && last > message.timestamp) {
            return false
        }
        lastUpdateTimes[account] = message.timestamp
        return true
    }

    /** The chat list status for the message's send status: 2 failed, 4 sending, 1 sent, else 0. */
    fun sessionState(message: ChatMessage): Int = when (message.getStatus()) {
        8, 0 -> 2
        10 -> 4
        1, 2 -> 1
        else -> 0
    }

    private fun updateSession(message: ChatMessage) {
        val update = shouldUpdateContent(message)
        when {
            message is GroupSystemMessage ->
                ChatListUtil.updateOrCreateGroupChatList(message, update)
            message.action == "0" || message.action == "300" ->
                ChatListUtil.singleChat(
                    message.getOppositeAccount(), message, false,
                    chatListStatus = sessionState(message), needUpdateContent = update
                )
            // Group chat messages carry the group account as senderId.
            else -> ChatListUtil.groupChat(
                message.senderId, message, false,
                chatListStatus = sessionState(message), needUpdateContent = update
            )
        }
    }
}
