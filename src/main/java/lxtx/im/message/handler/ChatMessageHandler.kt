/*
 * Takes each incoming chat message through handle, which may drop it, fills in its session id,
 * queues it for the chat bus while the bus is active, stores it in the database, then updates the
 * chat list according to the message action, uploads format 2 files and records group reminders.
 * Queued messages are posted to ChatBus with code 30 in batches, throttled by scheduleFlush using
 * lastFlushTime, flushScheduled and interval. needUpdateContent keeps the newest timestamp per
 * conversation partner, so older messages never overwrite list content. Messages reach the bus
 * only between activeBus and negativeBus.
 */
package lxtx.im.message.handler

import eth.util.schedule
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import lib.chat.ChatBus
import app.live.Live
import app.im.db.Db
import lxtx.im.message.MessageRepository as MessageRepo
import lxtx.im.groupcall.GroupManager
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.message.GameResultMessage
import lxtx.im.model.message.GroupSystemMessage
import app.im.util.ChatListUtil
import app.im.util.GlobalConfigUtil
import app.im.util.GroupRemindUtil

object ChatMessageHandler {

    private const val BUS_INTERVAL = 500L
    private const val BUSY_INTERVAL = 1000L

    /**
     * Only the delayed flush changes this: more than 8 messages in one batch switch it to
     * BUSY_INTERVAL, otherwise it returns to BUS_INTERVAL.
     */
    private var interval = BUS_INTERVAL
    private var busActive = false
    /**
     * Keeps at most one delayed flush pending at a time.
     */
    private var flushScheduled = false

    private val messageRepo = MessageRepo()
    private var lastFlushTime = System.currentTimeMillis()
    private val chatBusQueue = LinkedBlockingQueue<ChatMessage>()
    /**
     * Maps the conversation partner account to the newest message timestamp seen for it.
     */
    private val lastUpdateTimes = LinkedHashMap<String, Long>()

    init {
        // When a download finishes with a known directory, the message's local path becomes that
        // directory plus the separator and file name, for example "/a" and "b.jpg" give
        // "/a/b.jpg", and the path is persisted by mid.
        messageRepo.liveDownload.observe { handle ->
            val task = handle.first
            val message = handle.second
            handle.first.dirPath?.let {
                message.localFilePath = it + File.separator + task.fileName
                Db.execute { it.updateLocalFilePath(message.mid, message.localFilePath) }
            }
        }
    }

    fun activeBus() {
        busActive = true
    }

    fun negativeBus() {
        busActive = false
        // Clearing the queue means a delayed flush that is already pending finds nothing and posts
        // an empty list.
        chatBusQueue.clear()
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun handle(chatMessage: ChatMessage) {
        // Action 433 is dropped entirely while GlobalConfigUtil.isGameInLimited is true: nothing
        // is queued, stored or shown.
        if (chatMessage.action == "433" && GlobalConfigUtil.isGameInLimited) {
            return
        }

        // The chat screen and the history find a message by its chat (encrypted chats by their key, group chats (action 1) by the group).
        if (chatMessage.sessionId.isEmpty()) chatMessage.sessionId = if (chatMessage.isEncryptChat) chatMessage.encryptKey
            else if (chatMessage.action == "1") chatMessage.receiverId else chatMessage.getOppositeAccount()
        if (busActive) {
            chatBusQueue.put(chatMessage)
            scheduleFlush()
        }
        Db.query {
            // The status is set before the insert, so the stored row carries status 9.
            chatMessage.setStatus(9)
            // Action 112 is stored only when the current user's role in the group is "1" or "2";
            // showNotification applies the same check before touching the chat list.
            if (chatMessage.action == "112") {
                val message = chatMessage as GroupSystemMessage
                val memberRole = Db.query { dao -> dao.queryGroupRole(User.get().account, message.groupId) }
                if (memberRole == "1" || memberRole == "2") {
                    it.insert(chatMessage.asDbMode())
                }
            } else {
                it.insert(chatMessage.asDbMode())
            }
        }
        // Runs after the database step, for every message that was not dropped at the top.
        showNotification(chatMessage)
        saveFile(chatMessage)
        GroupRemindUtil.saveMessageToGroupRemind(chatMessage)
    }

    private fun showNotification(message: ChatMessage) {
        when (message.action) {
            "0", "16", "17", "300" -> {
                // Format is compared as a string; format 17 rows are keyed by senderId and always
                // marked fromMe.
                if (message.format == 17.toString()) {
                    ChatListUtil.updateSingleChatList(
                        message.senderId,
                        message,
                        true,
                        fromMe = true,
                        needUpdateContent = needUpdateContent(message)
                    )
                } else {
                    val fromMe = message.senderId == User.get().account
                    // The chat list row belongs to the other party: the receiver if the current
                    // user sent it, otherwise the sender.
                    val account = if (fromMe) message.receiverId else message.senderId
                    // Actions 16 and 17 map to list types 5 and 4; actions 0 and 300 map to 0.
                    val type = when (message.action) {
                        "16" -> 5
                        "17" -> 4
                        else -> 0
                    }
                    ChatListUtil.updateSingleChatList(
                        account,
                        message,
                        false,
                        fromMe = fromMe,
                        needUpdateContent = needUpdateContent(message),
                        type = type
                    )
                }
            }
            "1" -> {
                // toInt throws NumberFormatException if format is not numeric.
                when (message.format.toInt()) {
                    17 -> ChatListUtil.updateGroupChatList(
                        message.senderId,
                        message,
                        false,
                        fromMe = true,
                        needUpdateContent = needUpdateContent(message)
                    )
                    20 -> {
                        val gameMessage = message as GameResultMessage
                        // A converted copy goes out on bus code 30, the same code used for queued
                        // batches.
                        val shared = ChatMessageFactory.convert(gameMessage)
                        ChatBus.getInstance().post(30, shared)
                        ChatListUtil.updateGroupChatList(
                            message.senderId,
                            message,
                            false,
                            fromMe = true,
                            needUpdateContent = needUpdateContent(message)
                        )
                    }
                    else -> {
                        // In group chats the sender is matched through title, not senderId.
                        val fromMe = message.title == User.get().account
                        ChatListUtil.updateGroupChatList(
                            message.senderId,
                            message,
                            false,
                            fromMe = fromMe,
                            needUpdateContent = needUpdateContent(message)
                        )
                    }
                }
            }
            "113", "127" -> {
                // Messages that are not GroupSystemMessage are skipped without error, whereas 117,
                // 107, 112 and 116 cast unconditionally.
                if (message is GroupSystemMessage) {
                    saveGroupInfo(message)
                    GroupManager.getInstance().groupMemberPrivateChat(
                        message.senderId,
                        message.mute
                    )
                    ChatListUtil.updateOrCreateGroupChatList(message, needUpdateContent(message))
                }
            }
            "117" -> {
                val groupMessage = message as GroupSystemMessage
                GroupManager.getInstance().groupMemberPrivateChat(message.senderId, groupMessage.informationFlag)
                ChatListUtil.updateOrCreateGroupChatList(groupMessage, needUpdateContent(message))
            }
            "107" -> {
                val groupMessage = message as GroupSystemMessage

                val ids = groupMessage.accountIds
                if (ids != null) {
                    // senderId serves as the group id here.
                    GroupTalkManager.members.update(groupMessage.senderId, ids)
                    for (id in ids) {
                        // If the current account is among the listed ids, the group is exited once
                        // and the loop stops at the first match.
                        if (id == User.get().account) {
                            GroupManager.getInstance().passiveExitGroup(groupMessage.senderId, 0)
                            break
                        }
                    }
                }

                ChatListUtil.updateOrCreateGroupChatList(groupMessage, needUpdateContent(message))
            }
            "112" -> {
                val groupMessage = message as GroupSystemMessage
                val memberRole = Db.query {
                    it.queryGroupRole(
                        User.get().account,
                        groupMessage.groupId
                    )
                }
                // Returning here also skips the chat list update.
                if (!(memberRole == "1" || memberRole == "2")) return

                ChatListUtil.updateOrCreateGroupChatList(groupMessage, needUpdateContent(message))
            }
            "116" -> {
                val groupMessage = message as GroupSystemMessage
                // Runs only when the message names the current account as owner; senderId is again
                // the group id.
                if (groupMessage.owner == User.get().account) {
                    GroupManager.getInstance().changeGroupMemberIdentity(
                        User.get().account,
                        message.senderId,
                        "1",
                        true,
                        1
                    )
                }
                ChatListUtil.updateOrCreateGroupChatList(groupMessage, needUpdateContent(message))
            }
        }
    }

    /**
     * Updates only the member count when a row for this account and group exists; otherwise it
     * builds a full row from the message, using senderId as groupId.
     */
    fun saveGroupInfo(message: ChatMessage) {
        val groupInfo = Db.query {
            it.queryGroupInfo(User.get().account, message.senderId)
        }
        val groupMessage = message as GroupSystemMessage
        if (groupInfo != null) {
            Db.execute {
                it.updateGroupMemberCount(
                    message.senderId,
                    groupMessage.memberCount
                )
            }
        } else {
            val groupInfoModel = GroupInfoModel()
            groupInfoModel.account = User.get().account
            groupInfoModel.groupId = message.senderId
            groupInfoModel.founder = groupMessage.founder
            groupInfoModel.name = groupMessage.name
            groupInfoModel.groupIconPath = groupMessage.groupIconPath
            groupInfoModel.memberCount = groupMessage.memberCount
            groupInfoModel.yxGroupId = groupMessage.yxGroupId
            Db.query {
                it.insertGroupInfo(groupInfoModel)
            }
        }
    }

    private fun saveFile(message: ChatMessage) {
        val format = message.format == 2.toString()
        // Only format "2" messages are uploaded.
        if (format) messageRepo.upload(message)
    }

    // Posts queued messages to the chat bus at most once per interval.
    private fun scheduleFlush() {
        val now = System.currentTimeMillis()
        val duration = now - lastFlushTime
        // With interval 500, a flush 600 ms after the last one posts at once. At 200 ms, a post is
        // scheduled for 300 ms later. The immediate path leaves interval unchanged.
        if (duration > interval) {
            lastFlushTime = now
            ChatBus.getInstance().post(30, pollAll())
        } else {
            if (!flushScheduled) {
                flushScheduled = true
                Observable.just(1)
                    .delay(interval - duration, TimeUnit.MILLISECONDS)
                    .schedule()
                    .subscribe {
                        flushScheduled = false
                        // Draining happens when the delay fires, so messages queued while waiting
                        // join the same batch.
                        lastFlushTime = System.currentTimeMillis()
                        val list = pollAll()
                        interval = if (list.size > 8) BUSY_INTERVAL else BUS_INTERVAL
                        ChatBus.getInstance().post(30, list)
                    }
            }
        }
    }

    /**
     * Polls without blocking until the queue is empty and returns everything drained, oldest
     * first.
     */
    private fun pollAll(): MutableList<ChatMessage> {
        val list = mutableListOf<ChatMessage>()
        var message = chatBusQueue.poll()
        while (message != null) {
            list.add(message)
            message = chatBusQueue.poll()
        }
        return list
    }

    // False only when a newer message for the same conversation was already seen.
    fun needUpdateContent(chatMessage: ChatMessage): Boolean {
        var show = true
        val oppositeAccount = chatMessage.getOppositeAccount()
        // The first message seen for an account always counts as new and seeds its timestamp.
        if (lastUpdateTimes[oppositeAccount] == null) {
            lastUpdateTimes.put(oppositeAccount, chatMessage.timestamp)
        } else {
            // Equal timestamps still count as new: if 1000 is stored, 1000 gives true while 900
            // gives false and leaves 1000 in place.
            show = lastUpdateTimes[oppositeAccount]!! <= chatMessage.timestamp
            if (show) {
                lastUpdateTimes[oppositeAccount] = chatMessage.timestamp
            }
        }
        return show
    }
}
