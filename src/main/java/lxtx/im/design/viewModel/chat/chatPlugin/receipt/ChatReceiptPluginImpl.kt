/*
 * Sends read receipts for the other party's messages within a range of adapter positions.
 * postMessageBatchRead runs on a background thread. There, getOppositeMsgs filters the range
 * through matchCondition and sets each picked message's status to 10 in memory. commitOppositeMsgs
 * then uploads the picks through chatRepo, grouped by title for group chats or as a flat id list
 * otherwise. On success the adapter shows status 10 and the database is updated; on error the
 * adapter shows status 9.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.receipt

import lib.chat.model.Code
import app.live.ActionLive
import app.im.db.Db
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import lxtx.im.model.BurnChat
import lxtx.im.model.ChatMessage
import lxtx.im.model.GroupChatMessage
import lxtx.im.version.AppLifecycleHolder
import vector.ext.runOnSubThread
import app.live.onError
import app.live.onSuccess

class ChatReceiptPluginImpl : BaseChatPluginImpl(), ReceiptPlugin {
    /**
     * 收到对方消息，发送回执
     */
    override fun postMessageBatchRead(firstPos: Int, lastPos: Int) {
        // Negative or reversed ranges are rejected before any thread work, and an empty pick skips
        // the upload.
        if (firstPos >= 0 && lastPos >= firstPos)
            runOnSubThread {
                val oppositeMsgs = getOppositeMsgs(firstPos, lastPos)
                if (!oppositeMsgs.isNullOrEmpty())
                    commitOppositeMsgs(oppositeMsgs, isGroupChat)
            }
    }

    /**
     * 批量更新消息状态
     */
    override fun setMessageStatusBatch(mids: List<String>) {
        // This passes true as the last flag, while the upload callbacks below pass false.
        adapter.notifyMessageStatusBatch(mids, 10, true)
    }

    /**
     * 返回范围内符合条件的对方消息，并更新其状态
     */
    private fun getOppositeMsgs(firstPos: Int, lastPos: Int): MutableList<ChatMessage> {
        val messages = adapter.messageList()
        val oppositeMessages = ArrayList<ChatMessage>()
        if (!messages.isNullOrEmpty())
            if (messages.size > 0 && firstPos <= lastPos) {
                var curPos = firstPos
                // Visits firstPos through lastPos inclusive: with 3 and 5, the post-increment test
                // lets positions 3, 4 and 5 through, and positions past the end of the list are
                // skipped.
                do {
                    if (curPos < messages.size || lastPos == 0) {
                        val chatMessage = messages[curPos]
                        if (matchCondition(chatMessage)) {
                            oppositeMessages.add(chatMessage)
                            // Once the status is set here, matchCondition rejects this message on
                            // a later call, so overlapping ranges do not pick it twice.
                            chatMessage.status = 10
                        }
                    }
                } while (curPos++ != lastPos)
            }
        return oppositeMessages
    }

    fun commitOppositeMsgs(
        chatMessages: MutableList<ChatMessage>,
        isGroupChat: Boolean
    ): ActionLive<Code>? = if (isGroupChat)
        uploadGroupChatMsgs(chatMessages)
    else
        uploadSingleChatMsgs(chatMessages)

    private fun uploadGroupChatMsgs(chatMessages: MutableList<ChatMessage>): ActionLive<Code> {
        val live = chatRepo.groupChatMessageUpload(getGroups(chatMessages))
        val messageIds = getMids(chatMessages)
        // Database writes happen only after the upload succeeds, and they all run inside one
        // transaction.
        live.onSuccess {
            adapter.notifyMessageStatusBatch(messageIds, 10, false)
            Db.transaction {
                chatMessages.forEach { chatMessage ->
                    updateStatus(10, chatMessage.mid)
                }
            }
        }
        live.onError {
            adapter.notifyMessageStatusBatch(messageIds, 9, false)
        }
        return live
    }

    private fun uploadSingleChatMsgs(chatMessages: MutableList<ChatMessage>): ActionLive<Code> {
        val mids = getMids(chatMessages)
        val live = chatRepo.singleChatMessageUpload(mids, imOppositeAccount)
        live.onSuccess {
            adapter.notifyMessageStatusBatch(mids, 10, false)
            updateMessageStatus(chatMessages)
        }
        live.onError {
            adapter.notifyMessageStatusBatch(
                mids,
                9,
                false
            )
        }
        return live
    }

    /**
     * Groups ids by title and keeps each id once per title: messages (a,T1), (b,T2), (a,T1) give
     * group T1 with [a] and group T2 with [b]. Group order follows HashSet iteration, so it is not
     * fixed.
     */
    private fun getGroups(chatMessages: List<ChatMessage>): ArrayList<GroupChatMessage> {
        val title = HashSet<String>()
        chatMessages.forEach {
            title.add(it.title)
        }
        val chatMessageList = ArrayList<GroupChatMessage>()
        for (name in title) {
            val chatList = ArrayList<String>()
            chatMessages.forEach {
                if (name == it.title && !chatList.contains(it.mid))
                    chatList.add(it.mid)
            }
            val groupChatMessage = GroupChatMessage(chatList, name)
            chatMessageList.add(groupChatMessage)
        }
        return chatMessageList
    }

    /**
     * 重复的数据添加进列表一个
     */
    private fun getMids(chatMessages: List<ChatMessage>): ArrayList<String> {
        // Keeps first-seen order; because of the contains check, the work grows with the square of
        // the message count.
        val mids = ArrayList<String>()
        chatMessages.forEach {
            if (!mids.contains(it.mid))
                mids.add(it.mid)
        }
        return mids
    }

    private fun updateMessageStatus(chatMessages: List<ChatMessage>) {
        val burnChats = ArrayList<BurnChat>()
        // Status updates and burn records commit together in one transaction.
        Db.transaction {
            chatMessages.forEach {
                val timestamp = it.timestamp
                updateStatus(10, it.mid, timestamp)
                // Only encrypted-chat messages get a BurnChat, which carries the opposite account
                // and key along with the message's burn time and timestamp.
                if (it.isEncryptChat()) {
                    val burnChat = BurnChat()
                    burnChat.mid = it.mid
                    burnChat.friendAccount = imOppositeAccount
                    burnChat.time = it.burnTime
                    burnChat.encryptKey = oppositePublicKey
                    burnChat.timestamp = timestamp
                    burnChats.add(burnChat)
                }
            }
            AppLifecycleHolder.saveBurnChats(burnChats)
        }
    }

    private fun matchCondition(chatMessage: ChatMessage): Boolean {
        //是否是对方消息
        when (chatMessage.action) {
            "0",
            "1",
            "6",
            "14",
            "16",
            "17" -> {
            }
            "434" -> {
                // Action 434 may raise an event, but such a message is never treated as the other
                // party's message to receipt.
                matchMyUnreadBankGame(chatMessage)
                return false
            }
            else -> return false
        }
        when (chatMessage.format) {
            "0",
            "1",
            "2",
            "8",
            "9",
            "10",
            "24",
            "32",
            "81" -> {
            }
            else -> {
                return false
            }
        }
        // In encrypted chats a message counts as the other party's when its title differs from
        // encryptKey; otherwise its sender must be imOppositeAccount. Messages already at status
        // 10 are excluded either way.
        val oppositeChatAccount = if (isEncryptChat) {
            chatMessage.title != encryptKey
        } else
            chatMessage.senderId == imOppositeAccount
        return oppositeChatAccount && chatMessage.status != 10
    }

    /**
     * Raises event 16 with the message only when its operateStatus is 20; otherwise it does
     * nothing.
     */
    private fun matchMyUnreadBankGame(chatMessage: ChatMessage) {
        //是否存在未领取的包
        if (chatMessage.operateStatus == "20") {
            notifyEvent(
                16,
                chatMessage
            )
        }
    }
}
