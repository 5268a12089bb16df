package app.im.util

import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.model.ChatList
import lxtx.im.model.ChatMessage
import lxtx.im.model.Contacts
import lxtx.im.model.User
import lxtx.im.model.message.ComplaintInfoMessage
import lxtx.im.model.message.ComplaintResultMessage
import lxtx.im.model.message.GroupSystemMessage
import lxtx.im.model.message.NoticeMessage
import lxtx.im.model.message.TransferMessage
import lib.chat.ext.plusSpace
import lib.chat.ext.toInt
import lib.chat.model.Time
import lxtx.im.model.groupChat.GroupInfoModel
import java.math.BigDecimal
import vector.ext.Strings
import vector.util.Res

object ChatListUtil {

    fun makeChatListLatest(oppositeAccount: String, onGroupChat: Boolean, isEncryptChat: Boolean, encryptKey: String,
                           needUpdateContent: Boolean = true, sessionId: String= "", chatType: Int = 0) {
        val chatMessage: ChatMessage? = if (onGroupChat) {
            Db.instance.execute(ChatMessageLoader(oppositeAccount, sessionId)) as ChatMessage?
        } else {
            Db.instance.execute(ChatMessageCreator(oppositeAccount, isEncryptChat, encryptKey, sessionId))?.let {
                it as ChatMessage?
            }
        }
        if (chatMessage == null) {
            Db.instance.execute(ChatListInsertAction(oppositeAccount, isEncryptChat, encryptKey))
        } else {
            val message: ChatMessage = MessageWrapper.getWrapMessage(chatMessage)
            when (message.format){
                15.toString() -> {
                    message as TransferMessage
                    BigDecimal(message.amount).toPlainString().let {
                        message.amount = it
                    }
                }
            }
            var statusCode = when (message.getStatus()) {
                8 -> 2
                10 -> 4
                0 -> 2
                1, 2 -> 1
                else -> 0
            }
            when (message.format){
                15.toString() -> statusCode = 0
            }
            if (onGroupChat) {
                groupChat(oppositeAccount, message, true, statusCode, needUpdateContent)
            } else {
                if (isEncryptChat) {
                    encryptChat(oppositeAccount, message, true, encryptKey, chatListStatus = statusCode, needUpdateContent = needUpdateContent)
                } else {
                    singleChat(oppositeAccount, message, true, statusCode, needUpdateContent, chatType = chatType)
                }
            }
        }
    }

    fun updateOrCreateGroupChatList(chatMessage: GroupSystemMessage, needUpdateContent: Boolean = true) {
        var chatList = Db.instance.execute(GroupChatListCreator(chatMessage)) as ChatList?
        if (chatList != null) {
            if (needUpdateContent) {
                chatList.time = chatMessage.timestamp
                chatList.content = chatMessage.msg
            }
            Db.instance.execute(GroupChatListUpdater(chatList, needUpdateContent, chatMessage))
        } else {
            chatList = ChatList()
            val group = Db.instance.execute(GroupInfoFinder(chatMessage)) as GroupInfoModel?
            chatList.setSenderAccountId(chatMessage.senderId)
            chatList.time = chatMessage.timestamp

            chatList.content = chatMessage.msg
            chatList.chatType = 1

            if (group != null) {
                chatList.name = group.name
                chatList.headerUrl = group.groupIconPath
                chatList.top = group.topFlag
                chatList.bother = group.botherFlag
                chatList.groupMemberNum = group.memberCount
                chatList.yxGroupId = group.yxGroupId

                Db.instance.execute(GroupChatListInserter(chatList, chatMessage))
            }
        }
    }


    fun singleChat(oppositeAccount: String, chatMessage: ChatMessage,
                   unReadZero: Boolean, chatListStatus: Int = 0,
                   unReadNoAdd: Boolean = false, needUpdateContent: Boolean = true,
                   chatType: Int = 0) {
        var fixStatusCode = chatListStatus
        if (chatMessage.format == (-507).toString()) {
            fixStatusCode = 1
        }
        var chatList = Db.instance.execute(ChatListIdLoader(oppositeAccount, chatType)) as ChatList?
        val otherContact = Db.instance.execute(ContactFinder(oppositeAccount)) as Contacts?
        val name = chatMessage.extra.senderName
        // the contact's remark name wins over its plain name
        var rightName = if (Strings.isEmpty(otherContact?.remarkName)) otherContact?.name else otherContact?.remarkName
        if (null == otherContact) {
            val newContact = Contacts()
            newContact.friendAccount = oppositeAccount
            if (name == chatMessage.extra.senderName) {
                newContact.name = name
            } else {
                newContact.name = chatMessage.extra.senderName
                newContact.remarkName = name
            }
            Db.instance.execute(ContactInserter(newContact))
        }
        if (chatList != null) {
            chatList.top = otherContact?.topFlag ?: false
            chatList.bother = otherContact?.botherFlag ?: false
            if (unReadZero) {
                chatList.unreadNum = 0
            } else {
                if (!unReadNoAdd) {
                    chatList.unreadNum = chatList.unreadNum + 1
                }
            }
            chatList.status = fixStatusCode
            chatList.mid = chatMessage.mid
            chatList.isSender = judgeSender(chatMessage.senderId,chatMessage.format,chatList.draft)
            chatList.chatType = chatType
            val time = chatList.time
            if (time != null && time <= chatMessage.timestamp) {
                if (needUpdateContent) {
                    chatList.time = chatMessage.timestamp
                    chatList.content = ChatMessageFormatter.formatMessage(chatMessage)
                    chatList.name = if (Strings.isEmpty(rightName)) name else rightName
                    chatList.headerUrl = otherContact?.userAvatarUrl
                }
            }
            Db.instance.execute(UpdateChatList(chatList))
        } else {
            chatList = ChatList()
            chatList.setSenderAccountId(oppositeAccount)
            chatList.time = chatMessage.timestamp
            chatList.name = if (Strings.isEmpty(rightName)) name else rightName
            chatList.content = ChatMessageFormatter.formatMessage(chatMessage)
            chatList.headerUrl = otherContact?.userAvatarUrl
            chatList.top = otherContact?.topFlag ?: false
            chatList.bother = otherContact?.botherFlag ?: false
            chatList.encrypt = false
            if (unReadZero) {
                chatList.unreadNum = 0
            } else {
                if (!unReadNoAdd) {
                    chatList.unreadNum = chatList.unreadNum + 1
                }
            }
            chatList.status = fixStatusCode
            chatList.mid = chatMessage.mid
            chatList.isSender = judgeSender(chatMessage.senderId,chatMessage.format,chatList.draft)
            chatList.chatType = chatType
            Db.instance.execute(ChatListInserter(chatList))
        }
    }

    /** [singleChat] for a received or sent message; fromMe leaves the unread count as it is. */
    fun updateSingleChatList(oppositeAccount: String, chatMessage: ChatMessage,
                             unReadZero: Boolean, chatListStatus: Int = 0,
                             fromMe: Boolean = false, needUpdateContent: Boolean = true,
                             type: Int = 0) =
        singleChat(oppositeAccount, chatMessage, unReadZero, chatListStatus, fromMe, needUpdateContent, type)

    /** [groupChat] for a received or sent message; fromMe leaves the unread count as it is. */
    fun updateGroupChatList(oppositeAccount: String, chatMessage: ChatMessage,
                            unReadZero: Boolean, chatListStatus: Int = 0,
                            fromMe: Boolean = false, needUpdateContent: Boolean = true) =
        groupChat(oppositeAccount, chatMessage, unReadZero, chatListStatus, fromMe, needUpdateContent)

    fun groupChat(oppositeAccount: String, chatMessage: ChatMessage,
                  unReadZero: Boolean, chatListStatus: Int = 0,
                  unReadNoAdd: Boolean = false, needUpdateContent: Boolean = true) {
        var chatList = Db.instance.execute(ChatListByAccountLoader(oppositeAccount)) as ChatList?
        var group = Db.instance.execute(GroupInfoLoader(oppositeAccount)) as GroupInfoModel?
        var groupName = chatMessage.extra.groupName
        var newContent = ChatMessageFormatter.formatMessage(chatMessage)
        var isRedpacket = chatMessage.fromMe()
        if (chatList != null) {
            val tempName = chatList.name
            chatList.name = if (Strings.isNotEmpty(groupName)) groupName else group?.name
            if (Strings.isEmpty(chatList.name)) {
                chatList.name = tempName
            }
            chatList.top = group?.topFlag ?: false
            chatList.bother = group?.botherFlag ?: false
            chatList.headerUrl = group?.groupIconPath ?: ""

            chatList.groupMemberNum = group?.memberCount ?: 1
            if (unReadZero) {
                chatList.unreadNum = 0
            } else {
                if (!unReadNoAdd) {
                    chatList.unreadNum = chatList.unreadNum + 1
                }
            }
            chatList.status = chatListStatus
            chatList.yxGroupId = group?.yxGroupId
            chatList.mid = chatMessage.mid
            chatList.isSender = judgeSender(chatMessage.title,chatMessage.format,chatList.draft)
            val time = chatList.time
            if (time != null && time <= chatMessage.timestamp) {
                val content = chatList.content
                if (content != null) {
                    val somecallme = Res.getString(R.string.someone_call_me)
                    val somecalllist = Res.getString(R.string.chat_list_red_packet_hint)
                    if (needUpdateContent) {
                        if (chatList.unreadNum > 0) {
                            if (newContent.contains(somecalllist)) {
                                chatList.content = newContent
                            } else {
                                if (content.contains(somecalllist)) {
                                    chatList.content = plusSpace(somecalllist, newContent.replace(somecallme, ""))
                                } else {
                                    if (newContent.contains(somecallme) || !content.contains(somecallme)) {
                                        chatList.content = newContent
                                    } else {
                                        chatList.content = somecallme + newContent
                                    }
                                }
                            }
                        } else {
                            // own messages drop the leading hint text
                            if (newContent.contains(somecallme) && isRedpacket) {
                                chatList.content = newContent.substring(somecallme.length)
                            } else if (newContent.startsWith(somecalllist) && isRedpacket) {
                                chatList.content = newContent.substring(somecalllist.length).trim()
                            } else {
                                chatList.content = newContent;
                            }
                        }
                    }
                    chatList.time = chatMessage.timestamp
                }
            }
            Db.instance.execute(ChatListSaveAction(chatList))
        } else {
            chatList = ChatList()
            chatList.setSenderAccountId(oppositeAccount)
            chatList.chatType = 1
            chatList.time = chatMessage.timestamp
            val tempName = chatList.name
            chatList.name = if (Strings.isNotEmpty(groupName)) groupName else group?.name
            if (Strings.isEmpty(chatList.name)) {
                chatList.name = tempName
            }
            chatList.content = newContent
            chatList.top = group?.topFlag ?: false
            chatList.bother = group?.botherFlag ?: false
            chatList.headerUrl = group?.groupIconPath ?: ""
            chatList.groupMemberNum = group?.memberCount ?: 1
            if (unReadZero) {
                chatList.unreadNum = 0
            } else {
                if (!unReadNoAdd) {
                    chatList.unreadNum = chatList.unreadNum + 1
                }
            }
            chatList.status = chatListStatus
            chatList.yxGroupId = group?.yxGroupId
            chatList.mid = chatMessage.mid
            chatList.isSender = judgeSender(chatMessage.senderId,chatMessage.format,chatList.draft)
            Db.instance.execute(ChatListRemoveAction(chatList))
        }
    }

    fun encryptChat(oppositeAccount: String, chatMessage: ChatMessage,
                    unReadZero: Boolean, encryptKey: String = "",
                    publicKey: String = "", chatListStatus: Int = 0,
                    fireTime: Long = java.lang.Long.MAX_VALUE, encryptStatus: Int = 0,
                    unReadNoAdd: Boolean = false, needUpdateContent: Boolean = true) {
        var chatList = Db.instance.execute(NamedChatListFinder(oppositeAccount, encryptKey)) as ChatList?
        val otherContact = Db.instance.execute(ContactFinderByAccount(oppositeAccount)) as Contacts?
        val name = chatMessage.extra.senderName
        // the contact's remark name wins over its plain name
        var rightName = if (Strings.isEmpty(otherContact?.remarkName)) otherContact?.name else otherContact?.remarkName

        if (otherContact == null) {
            val newContact = Contacts()
            newContact.friendAccount = oppositeAccount
            if (name == chatMessage.extra.senderName) {
                newContact.name = name
            } else {
                newContact.name = chatMessage.extra.senderName
                newContact.remarkName = name
            }
            Db.instance.execute(ContactInserter(newContact))
        }
        if (chatList != null) {
            chatList.top = otherContact?.topFlag ?: false
            chatList.bother = otherContact?.botherFlag ?: false
            if (Strings.isEmpty(chatList.encryptKey)) {
                chatList.encryptKey = encryptKey
                chatList.publicKey = publicKey
            }
            if (unReadZero) {
                chatList.unreadNum = 0
            } else {
                if (!unReadNoAdd) {
                    chatList.unreadNum = chatList.unreadNum + 1
                }
            }
            chatList.status = chatListStatus
            chatList.mid = chatMessage.mid
            chatList.isSender = judgeSender(chatMessage.senderId,chatMessage.format,chatList.draft)
            if (fireTime != Long.MAX_VALUE) chatList.burnTime = fireTime
            val time = chatList.time
            if (time != null && time > chatMessage.timestamp) {
                if (needUpdateContent) {
                    chatList.time = chatMessage.timestamp
                    chatList.content = ChatMessageFormatter.formatMessage(chatMessage)
                    chatList.name = if (Strings.isEmpty(rightName)) name else rightName
                    chatList.headerUrl = otherContact?.userAvatarUrl
                }
            }
            Db.instance.execute(ChatListUpdater(chatList))
        } else {
            chatList = ChatList()
            chatList.setSenderAccountId(oppositeAccount)
            chatList.time = chatMessage.timestamp
            chatList.name = if (Strings.isEmpty(rightName)) name else rightName
            chatList.content = ChatMessageFormatter.formatMessage(chatMessage)
            chatList.headerUrl = otherContact?.userAvatarUrl
            chatList.top = otherContact?.topFlag ?: false
            chatList.bother = otherContact?.botherFlag ?: false
            if (Strings.isNotEmpty(encryptKey)) {
                chatList.publicKey = publicKey
                chatList.encryptKey = encryptKey
                chatList.encryptStatus = 10
            }
            if (encryptStatus != 0){
                chatList.encryptStatus = encryptStatus
                chatList.createEncrypt = false
            }
            chatList.encrypt = true
            if (unReadZero) {
                chatList.unreadNum = 0
            } else {
                if (!unReadNoAdd) {
                    chatList.unreadNum = chatList.unreadNum + 1
                }
            }
            chatList.status = chatListStatus
            chatList.mid = chatMessage.mid
            chatList.isSender = judgeSender(chatMessage.senderId,chatMessage.format,chatList.draft)
            if (fireTime != Long.MAX_VALUE) chatList.burnTime = fireTime

            Db.instance.execute(ChatListInserter(chatList))
        }
    }

    fun systemNotify(chatMessage: ChatMessage) {
        var isNew: Boolean
        var chatList = Db.instance.execute(SystemChatListFinder) as ChatList?
        if (chatList == null) {
            isNew = true
            chatList = ChatList()
            chatList.setSenderAccountId("system")
            chatList.chatType = 2
        } else {
            isNew = false
        }

        chatList.setTime(chatMessage.timestamp)
        chatList.mid = chatMessage.mid

        val contentStr = when (chatMessage.action) {
            "310" -> Res.getString(R.string.wallet_withdrawals_success)
            "311" -> Res.getString(R.string.wallet_withdrawals_fail)
            "312" -> Res.getString(R.string.wallet_recharge)
            "313" -> Res.getString(R.string.wallet_withdrawals_fail)
            "314" -> Res.getString(R.string.wallet_withdrawals_success)
            "318" -> Res.getString(R.string.wallet_flash_success)
            "319" -> Res.getString(R.string.wallet_flash_fund_freezing)
            "320" -> Res.getString(R.string.wallet_flash_thawing_funds)
            "430" -> Res.getString(R.string.message_return)
            "432" -> Res.getString(R.string.message_game_transaction)
            "436" -> Res.getString(R.string.game_rebate_notify)
            "438" ->when(chatMessage.format){
                "46" ->Res.getString(R.string.wallet_transfer_transfer_notify_payment)
                "47" ->Res.getString(R.string.notice_of_receipt)
                "48" ->Res.getString(R.string.receipt_notice)
                else ->""
            }
            "439" ->when(chatMessage.format.toInt()){
                55 ->Res.getString(R.string.bank_notify_recharge)
                56 ->Res.getString(R.string.bank_notify_withdraw)
                57 ->Res.getString(R.string.bank_notify_card_pay)
                else ->""
            }
            "440","441" -> Res.getString(R.string.notify_exchange_deposit)
            "442" -> Res.getString(R.string.notify_exchange_frozen_fund)
            "443" -> Res.getString(R.string.notify_exchange_unfrozen_fund)
            "447" -> Res.getString(R.string.exchange_founds_into_account)
            "448" -> Res.getString(R.string.exchange_trading_rebate)
            "500" -> Res.getString(R.string.notify_yu_e_bao_transaction_in)
            "501" -> Res.getString(R.string.notify_yu_e_bao_transaction_out)
            "601" -> if (chatMessage.format == 61.toString()) Res.getString(R.string.other_detail_notify_chat_list_transaction) else Res.getString(R.string.other_detail_notify_chat_list_payment)
            else -> ""
        }
        chatList.setContent(contentStr)
        chatList.unreadNum = chatList.unreadNum + 1
        if (isNew) {
            Db.instance.execute(InsertChatList(chatList!!))
        } else {
            Db.instance.execute(SystemChatListUpdater(chatList!!))
        }
    }

    // true for own messages of formats 0, 1, 2, 9 and 10 when no draft is pending
    private fun judgeSender(sender: String, msgFormat: String, draft: String?): Boolean {
        return (!Strings.isNotEmpty(draft)) && (sender == User.get().account && (msgFormat == "0" || msgFormat == "1" || msgFormat == "2" || msgFormat == "9" || msgFormat == "10"))
    }

    fun deleteChatListItem(oppositeAccount: String, isEncrypt: Boolean, encryptKey: String) {
        Db.instance.execute(UserChatListSaver(oppositeAccount, isEncrypt, encryptKey))
    }

    fun deleteMessage(revokeCount: Int, oppositeAccount: String, isEncryptChat: Boolean, encryptKey: String, chatType: Int) {
        var chatList = Db.instance.execute(ChatListFinder(oppositeAccount, isEncryptChat, encryptKey)) as ChatList?
        if (chatList != null) {
            val count = if (chatList.unreadNum > revokeCount) chatList.unreadNum - revokeCount else 0
            val unreadNum = (Db.instance.execute(MessageDeleter(count, revokeCount, oppositeAccount, isEncryptChat, encryptKey, chatType)) as Number).toInt()
        }
    }

    fun revokeMessage(revokeCount: Int, oppositeAccount: String, isEncryptChat: Boolean, encryptKey: String, chatType: Int) {
        var chatList = Db.instance.execute(ChatListLoader(oppositeAccount, isEncryptChat, encryptKey, chatType)) as ChatList?
        if (chatList != null) {
            val count = if (chatList.unreadNum > revokeCount) chatList.unreadNum - revokeCount else 0
            val unreadNum = (Db.instance.execute(RevokeMessageAction(count, revokeCount, oppositeAccount, isEncryptChat, encryptKey, chatType)) as Number).toInt()
        }
    }

    @Synchronized
    fun updateComplaintChatList(chatMessage: ChatMessage, unReadZero: Boolean, unReadNoAdd: Boolean = false, orderId: String = "") {
        var chatList = Db.instance.execute(ChatListByTypeFinder) as ChatList?
        if (chatList == null) {
            chatList = ChatList()
            chatList.chatType = 3
        }
        chatList.setTime(chatMessage.getTimestamp())
        chatList.mid = chatMessage.getMid()
        chatList.name = Res.getString(R.string.chat_complaint_feedback)
        if (chatMessage.action == "551") {
            if (chatMessage is ComplaintInfoMessage) {
                chatList.content = complaintOrderId(chatMessage.orderId)
            }
        } else if (chatMessage.action == "550") {
            if (chatMessage is ComplaintResultMessage) {
                chatList.content = complaintOrderId(chatMessage.orderId)
            }
        } else if (Strings.isNotEmpty(orderId)) {
            chatList.content = complaintOrderId(orderId)
        }
        if (unReadZero) {
            chatList.unreadNum = 0
        } else {
            if (!unReadNoAdd) {
                chatList.unreadNum = chatList.unreadNum + 1
            }
        }
        Db.instance.execute(InsertChatListTask(chatList))
    }

    fun updateChatList(message: NoticeMessage) {
        Db.instance.execute(NoticeChatListUpdater(message))
    }

    fun clearChatListNotice() {
        Db.instance.execute(ClearUnreadChatList)
    }

    private fun complaintOrderId(orderId: String): String {
        return plusSpace(Res.getString(R.string.service_detail_notify_id), orderId)
    }

    fun makeChatListItem(friendInfo: Contacts, isSender: Boolean, messageContent: String) {
        val chatListInfo = Db.instance.execute(FriendChatListLoader(friendInfo)) as ChatList?
        val mid = UUIDEx.random()
        if (chatListInfo == null) {
            val newChatListInfo = ChatList()
            newChatListInfo.setSenderAccountId(friendInfo.friendAccount)
            newChatListInfo.setTime(Time.getServiceTime())
            newChatListInfo.setName(friendInfo.name)
            newChatListInfo.setContent(String.format(messageContent, friendInfo.name))
            newChatListInfo.setHeaderUrl(friendInfo.userAvatarUrl)
            newChatListInfo.unreadNum = newChatListInfo.unreadNum + 1
            newChatListInfo.mid = mid
            newChatListInfo.isSender = isSender
            newChatListInfo.chatType = 0
            Db.instance.execute(ChatListDeleteAction(newChatListInfo))
        } else {
            chatListInfo.mid = mid
            chatListInfo.setTime(Time.getServiceTime())
            chatListInfo.setContent(String.format(messageContent, friendInfo.name))
            chatListInfo.unreadNum = chatListInfo.unreadNum + 1
            Db.instance.execute(ChatListPersistAction(chatListInfo))
        }
        Db.instance.execute(SystemMessageInsertAction(mid, isSender, friendInfo, messageContent))
    }
}
