/*
 * Converts chat messages between their wire, offline and stored forms, and turns a generic message
 * into a subclass that fits its type. Incoming attachments and offline records are first copied
 * into a ChatMessage whose content is a parsed AllMessageContent and whose extra is a parsed
 * MessageExtra. transformSpecificMessage then picks a subclass by action, falling back to format.
 * It fills that subclass from the content and copies the shared fields onto it. The reverse path
 * serializes content through contentToJson and extra through extraToJson. Forwarding, comments,
 * group reminders, encryption and outgoing image and file payloads reuse the same JSON helpers and
 * the one lazily created Gson instance.
 */
package app.im.util

import com.google.gson.Gson
import exchange.export.model.ExchangeOrder
import lib.chat.encrypt.MessageEncryptUtil
import lib.chat.ext.orZero
import lib.chat.ext.toLong
import lib.chat.model.Time
import lib.chat.sp.SpApp
import lib.yx.attachment.MessageAttachment
import lxtx.im.model.ChatFileInfo
import lxtx.im.model.ChatMessage
import lxtx.im.model.ForwardMessage
import lxtx.im.model.IdCardMessage
import lxtx.im.model.MessageContent
import lxtx.im.model.MessageExtra
import lxtx.im.model.OfflineMessage
import lxtx.im.model.User
import lxtx.im.model.exchange.ComplaintInfo
import lxtx.im.model.exchange.OrderInfo
import lxtx.im.model.friendCircle.CommentMessage
import lxtx.im.model.groupChat.GroupRemindMessage
import lxtx.im.model.message.BeFriendReqMessage
import lxtx.im.model.message.ComplaintInfoMessage
import lxtx.im.model.message.ComplaintResultMessage
import lxtx.im.model.message.DeleteMessage
import lxtx.im.model.message.EmotionMessage
import lxtx.im.model.message.EncryptAbleMessage
import lxtx.im.model.message.EncryptBurnSetMessage
import lxtx.im.model.message.EncryptMessage
import lxtx.im.model.message.ExchangeFundMessage
import lxtx.im.model.message.ExchangeOrderMessage
import lxtx.im.model.message.FileMessage
import lxtx.im.model.message.FlashMessage
import lxtx.im.model.message.GameFinishMessage
import lxtx.im.model.message.GameQueueMessage
import lxtx.im.model.message.GameResultCollectionMessage
import lxtx.im.model.message.GameResultMessage
import lxtx.im.model.message.GameStartMessage
import lxtx.im.model.message.GameTransactionMessage
import lxtx.im.model.message.GroupMemberIdentityMessage
import lxtx.im.model.message.GroupNameCardMessage
import lxtx.im.model.message.GroupSystemMessage
import lxtx.im.model.message.ImageMessage
import lxtx.im.model.message.LimitSwitchMessage
import lxtx.im.model.message.LocationMessage
import lxtx.im.model.message.NoticeMessage
import lxtx.im.model.message.ReadMessageMessage
import lxtx.im.model.message.RedPacketDrawbackMessage
import lxtx.im.model.message.RedPacketMessage
import lxtx.im.model.message.ReplyTextMessage
import lxtx.im.model.message.RevokeAllMessage
import lxtx.im.model.message.RevokeMessageMessage
import lxtx.im.model.message.SdkMessage
import lxtx.im.model.message.ShutUpMessage
import lxtx.im.model.message.SpecifyTextMessage
import lxtx.im.model.message.SystemMessage
import lxtx.im.model.message.SystemServiceNotifyMessage
import lxtx.im.model.message.TalkCloseMessage
import lxtx.im.model.message.TalkMessage
import lxtx.im.model.message.TalkUserExistMessage
import lxtx.im.model.message.TextMessage
import lxtx.im.model.message.TransactionMessage
import lxtx.im.model.message.TransferMessage
import lxtx.im.model.message.UpdateContactInfoMessage
import lxtx.im.model.message.UpdateContactsMessage
import lxtx.im.model.message.VideoMessage
import lxtx.im.model.message.VoiceMessage
import lxtx.im.model.message.WithdrawalsMessage
import lxtx.im.model.message.YuEBaoMessage
import lxtx.im.model.message.content.AllMessageContent
import lxtx.im.model.message.content.EncryptContent
import lxtx.im.model.message.content.FileContent
import lxtx.im.model.message.content.ForwardContent
import lxtx.im.model.message.content.ImageContent
import vector.ext.isEmpty
import vector.ext.isNotEmpty
import vector.util.Res

object MessageUtil {

    /**
     * One Gson instance, created on first use and shared by contentFromJson, extraFromJson and
     * extraToJson. contentToJson uses the serializer from UselessFilter instead.
     */
    val gson by lazy { Gson() }

    /**
     * Changes the attachment in place before it is copied, so a null title reaches the ChatMessage
     * as an empty string. The caller's attachment is changed as well.
     */
    private fun fixMessage(msg: MessageAttachment) {
        msg.title = fixProperty(msg.title)
    }

    /**
     * Builds a ChatMessage from an incoming attachment and then hands it to
     * transformSpecificMessage. The caller therefore gets back a subclass chosen by action or
     * format, or the message itself when neither matches.
     */
    fun transformMessage(msg: MessageAttachment): ChatMessage {
        fixMessage(msg)
        val message = ChatMessage().apply {
            // Parsed once and used both as the message content and as the source of burnTime
            // below.
            val content = contentFromJson(msg.content)
            this.content = content
            title = msg.title
            uuId = msg.uuId
            format = msg.format
            receiverId = msg.receiver
            senderId = msg.sender
            action = msg.action
            extra = extraFromJson(msg.extra)
            // senderName and groupName are lifted out of the parsed extra. They keep
            // MessageExtra's defaults whenever the extra string was empty, "null" or had no brace.
            senderName = extra.senderName
            groupName = extra.groupName
            mid = msg.mid
            timestamp = msg.timestamp
            burnTime = content.burnTime
        }
        return transformSpecificMessage(message)
    }

    /**
     * Reverse of the attachment-to-message conversion: content and extra are serialized back to
     * JSON strings. uuId, localFilePath and the other local-only fields are not carried into the
     * attachment.
     */
    fun transformMessage(msg: ChatMessage): MessageAttachment {
        return MessageAttachment().apply {
            content = contentToJson(msg.content)
            title = msg.title
            format = msg.format
            receiver = msg.receiverId
            sender = msg.senderId
            action = msg.action
            extra = extraToJson(msg.extra)
            mid = msg.mid
            timestamp = msg.timestamp
        }
    }

    /**
     * Packs a message for forwarding. localFilePath is kept so the file can be sent again, while
     * mid, timestamp and action are left out. transformForward(chatType, name, msg) assigns fresh
     * ones when the forward is turned back into a ChatMessage.
     */
    fun transformForward(msg: ChatMessage): ForwardMessage {
        return ForwardMessage().apply {
            content = contentToJson(msg.content)
            title = msg.title
            format = msg.format
            receiver = msg.receiverId
            sender = msg.senderId
            localFilePath = msg.localFilePath
            extra = extraToJson(msg.extra)
        }
    }

    /**
     * Turns a stored forward into a new outgoing ChatMessage from the current user. chatType 0
     * sends to msg.receiver with the user's account as sender. chatType 1 sends to msg.yxGroupId,
     * puts msg.receiver in senderId and localGroupId, uses the account as title and records name
     * as the group name. The passed msg is itself modified when its format is 9 or 10.
     */
    fun transformForward(chatType: Int, name: String, msg: ForwardMessage): ChatMessage {
        val extra = MessageExtra().apply {
            senderName = User.get().name
            if (chatType == 1) {
                groupName = name
            }
        }

        // Formats 9 and 10 are forwarded as plain text
        when (msg.format.toInt()) {
            // The text of a format 9 or 10 message is moved into the key of a ForwardContent and
            // the format is reset to "0", so the result is dispatched as a plain text message. For
            // example, a format 10 forward whose content text is "hi" comes out as format "0" with
            // key "hi", without the reply or mention data.
            9, 10 -> {
                val text = contentFromJson(msg.content)
                val forwardContent = ForwardContent()
                forwardContent.key = text.text
                msg.content = contentToJson(forwardContent)
                msg.format = 0.toString()
            }
            else -> {
            }
        }

        // Built after the rewrite above so it picks up the changed format and content.
        val textMessage = ChatMessage().apply {
            mid = UUIDEx.random()
            timestamp = Time.serviceTime
            format = msg.format
            // action is "0" or "1", and neither appears in the action branch of
            // transformSpecificMessage, so the subclass is always chosen by format.
            action = if (chatType == 0) "0" else "1"
            content = contentFromJson(msg.content)
            if (chatType == 1) {
                title = User.get().account
            }
            receiverId = if (chatType == 0) msg.receiver else msg.yxGroupId
            senderId = if (chatType == 0) User.get().account else msg.receiver
            localGroupId = msg.receiver
            this.extra = extra
            localFilePath = msg.localFilePath
        }

        when (msg.format.toInt()) {
            // Formats 1, 2 and 3 are the ones transformSpecificMessage maps to image, voice and
            // file messages. Only these get status 8 before dispatch, and the dispatch copies that
            // status onto the subclass.
            1, 2, 3 -> {
                textMessage.setStatus(8)
            }
            else -> {
            }
        }

        return transformSpecificMessage(textMessage)
    }

    /**
     * Builds an exchange order message with the current user as receiver. identity 4 makes the
     * merchant the sender, and any other value makes the buyer the sender. The format is fixed at
     * "-516". The result goes straight to asDbMode without passing through
     * transformSpecificMessage.
     */
    fun transformBuyerOrderMessage(exchangeOrder: ExchangeOrder, identity: Int): ChatMessage {
        val message = ExchangeOrderMessage().apply {
            extra = MessageExtra()
            createTime = exchangeOrder.createTime
            creditScore = exchangeOrder.creditScore
            distance = exchangeOrder.distance
            orderId = exchangeOrder.orderId
            sourceAmount = exchangeOrder.sourceAmount
            sourceCurrency = exchangeOrder.sourceCurrency
            targetAmount = exchangeOrder.targetAmount
            targetCurrency = exchangeOrder.targetCurrency
            serviceAccount = exchangeOrder.serviceAccount
            expireTime = exchangeOrder.expireTime
            senderId = if (identity == 4)
                exchangeOrder.merchantAccount
            else exchangeOrder.buyerAccount
            format = (-516).toString()
            receiverId = User.get().account
        }
        return message.asDbMode()
    }

    /**
     * Reads the plain text of a message that has already been through transformSpecificMessage.
     * The casts are unchecked: a format "0" message that is not a TextMessage, or a "9" or "10"
     * message that is not a SpecifyTextMessage, throws ClassCastException. Every other format
     * yields an empty string.
     */
    fun getMessageText(message: ChatMessage): String {
        return when (message.format) {
            "0" -> (message as TextMessage).key
            "9", "10" -> (message as SpecifyTextMessage).text
            else -> ""
        }
    }

    /**
     * Converts a stored offline record into a ChatMessage and dispatches it like an incoming
     * attachment. A null extra becomes an empty MessageExtra, so senderName and groupName can be
     * read from it without a null check.
     */
    fun transfer(offlineMessage: OfflineMessage): ChatMessage {
        val message = ChatMessage()
        message.mid = offlineMessage.mid
        message.action = offlineMessage.action
        message.format = offlineMessage.format
        message.receiverId = offlineMessage.receiver
        message.senderId = offlineMessage.sender
        message.timestamp = offlineMessage.timestamp
        message.title = offlineMessage.title
        message.extra = offlineMessage.extra ?: MessageExtra()
        message.senderName = message.extra.senderName
        message.groupName = message.extra.groupName
        offlineMessage.content?.let {
            message.content = contentFromJson(contentToJson(it))
        }
        // A null offline content becomes an empty AllMessageContent. That still passes the
        // AllMessageContent check in transformSpecificMessage and is dispatched by action or
        // format with all fields at their defaults.
        val content = offlineMessage.content ?: AllMessageContent()
        message.content = content
        message.burnTime = content.burnTime
        return transformSpecificMessage(message)
    }

    /**
     * Comment notices carry their data inside the content JSON: account, gid, articleId and type
     * become the comment's account, comment id, article id and type. The result is a
     * CommentMessage rather than a ChatMessage, so it never goes through transformSpecificMessage.
     */
    fun transformComment(message: MessageAttachment): CommentMessage {
        val content = contentFromJson(message.content)
        return CommentMessage().apply {
            mid = message.mid
            accountId = content.account
            commentId = content.gid
            articleId = content.articleId
            type = content.type
            action = message.action
        }
    }

    /**
     * Offline counterpart of the attachment overload, where the content is already an object. When
     * content is null only mid is set; action is also left unset because it is assigned inside the
     * same null check.
     */
    fun transformComment(offlineMessage: OfflineMessage): CommentMessage {
        val commentMessage = CommentMessage()
        commentMessage.mid = offlineMessage.mid
        offlineMessage.content?.let {
            commentMessage.accountId = it.account
            commentMessage.commentId = it.gid
            commentMessage.articleId = it.articleId
            commentMessage.type = it.type
            commentMessage.action = offlineMessage.action
        }

        return commentMessage
    }

    /**
     * Returns an empty AllMessageContent instead of parsing when the string is empty, equals
     * "null" in any letter case, or has no "{"; otherwise Gson parses it. For example "null" and
     * "plain text" both give defaults, while {"key":"hi"} gives content whose key is "hi". A
     * string that has a brace but is not valid JSON still reaches Gson, which throws.
     */
    fun contentFromJson(content: String?): AllMessageContent {
        return if (content.isEmpty() || content.isEmpty() || content?.toLowerCase().equals("null")
            || content?.contains("{") == false
        ) {
            AllMessageContent()
        } else {
            gson.fromJson<AllMessageContent>(content, AllMessageContent::class.java)
        }
    }

    /**
     * Applies the single-message dispatch to each element and returns a new list in the same
     * order.
     */
    fun transformSpecificMessage(msgList: List<ChatMessage>): List<ChatMessage> =
        msgList.map { transformSpecificMessage(it) }

    /**
     * Replaces a generic ChatMessage with a subclass built from its content. Only
     * AllMessageContent is dispatched; any other content returns the message unchanged and without
     * asDbMode. The action is checked first, and the format only when the action is not listed. So
     * action "445" yields an exchange order message whatever the format, while action "0" with
     * format "1" yields an image message. The format is parsed with String.toInt, which throws
     * NumberFormatException on a non-numeric format.
     */
    fun transformSpecificMessage(message: ChatMessage): ChatMessage {
        val content = message.content
        if (content is AllMessageContent) {
            // Dispatch on the action first; unknown actions fall back to the format
            val specificMessage: ChatMessage = when (message.action) {
                "4" -> transformUpdateContactsMessage(content)
                "5" -> transformBeFriendReqMessage(content)
                "6", "7", "8", "9" -> transformEncryptMessage(content)
                "10" -> transformRevokeMessageMessage(content)
                "11" -> transformDeleteMessage(content)
                "12", "13" -> transformRevokeAllMessage(content)
                "100", "101" -> transformGroupMemberIdentityMessage(content)
                "107", "112", "113", "114", "115", "116", "117", "127" -> transformGroupSystemMessage(content)
                "108" -> ReadMessageMessage(content.mids?.toMutableList() ?: mutableListOf())
                "110", "111" -> transformUpdateContactInfoMessage(content)
                "123", "124", "125", "-100", "-101", "-102", "-103", "-104" -> transformTalkMessage(content)
                "126" -> transformEncryptBurnSetMessage(content)
                "128" -> transformGameResultMessage(content)
                "131" -> transformShutUpMessage(content)
                "310", "311", "312", "313", "314", "436" -> transformWithdrawalsMessage(content)
                "318", "319", "320" -> transformFlashMessage(content)
                "430" -> transformRedPacketDrawbackMessage(content)
                "431" -> transformGameStartMessage(content)
                "432" -> transformGameTransactionMessage(content)
                "433" -> transformGameResultCollectionMessage(content)
                "434" -> transformGameFinishMessage(content)
                "435", "437" -> transformGameQueueChangeMessage(content)
                "438" -> transformPaymentReceivedMessage(content)
                "439" -> transformSystemServiceNotification(content)
                "440", "441", "442", "443", "447", "448" -> transformExchangeFundMessage(content)
                "444" -> transformSystemMessage(content)
                "445", "446", "552", "553", "554", "555" -> transformExchangeOrderMessage(content)
                "500", "501" -> transformYuEBaoMessage(content)
                "550" -> transformComplaintResultMessage(content)
                "551" -> transformComplaintMessage(content)
                "601" -> transformSdkMessage(content)
                "999" -> transformSystemMessage(content)
                "1000" -> transformLimitSwitchMessage(content)
                "1001" -> transformNoticeMessage(content)
                "1100", "1101" -> transformTalkUserExistMessage(content)
                "1102" -> transformTalkCloseMessage(content)
                else -> when (message.format.toInt()) {
                    -9528, -9526, -522, -507 -> transformSystemMessage(content)
                    -510, -509 -> transformGroupSystemMessage(content)
                    -17, 16, 17 -> transformRedPacketMessage(content)
                    // Formats 0 to 3 and 8 to 10 are the codes that transformForward rewrites or
                    // flags with status 8.
                    0 -> transformTextMessage(content)
                    1 -> transformImageMessage(content)
                    2 -> transformVoiceMessage(content)
                    3 -> transformFileMessage(content)
                    8 -> transformVideoMessage(content)
                    9 -> transformReplyTextMessage(content)
                    10 -> transformSpecifyTextMessage(content)
                    13, 14 -> transformTalkMessage(content)
                    15 -> transformTransferMessage(content)
                    24 -> transformIdCardMessage(content)
                    25 -> transformGroupNameCardMessage(content)
                    32 -> transformEmotionMessage(content)
                    81 -> transformLocationMessage(content)
                    else -> message
                }
            }
            // Each builder fills only its own fields from content. This step copies the identity,
            // status, timestamps, sender and receiver, extra and local fields from the original
            // message onto the new object. Because it runs after the builder, a property the
            // builder already set, such as the timestamp in the red packet drawback builder or the
            // status in the YuEBao builder, ends up with the original message's value. When no
            // case matched, specificMessage is the message itself and these assignments leave it
            // as it was.
            specificMessage.run {
                mid = message.mid
                uuId = message.uuId
                setStatus(message.getStatus())
                this.content = content
                format = message.format
                action = message.action
                title = message.title
                senderId = message.senderId
                senderName = message.senderName
                receiverId = message.receiverId
                receiverName = message.receiverName
                extra = message.extra
                timestamp = message.timestamp
                receiveTime = message.receiveTime
                readTime = message.readTime
                // encryptKey is taken from the parsed content, not from the original message.
                encryptKey = content.encryptKey
                isEncryptChat = message.isEncryptChat
                operateStatus = message.operateStatus
                isSelected = message.isSelected
                burnTime = message.burnTime
                localFilePath = message.localFilePath
                localGroupId = message.localGroupId
                unClick = message.unClick
                this.content.orderId = content.orderId
            }

            // asDbMode is applied to every dispatched result, including an unmatched message
            // returned as itself.
            return specificMessage.asDbMode()
        } else {
            return message
        }
    }

    /**
     * Action 1001. Like the builders below, this copies content fields onto a new subclass
     * instance. key becomes contentKey.
     */
    private fun transformNoticeMessage(content: AllMessageContent): NoticeMessage =
        NoticeMessage().apply {
            contentKey = content.key
            detailUrl = content.detailUrl
        }

    private fun transformSystemServiceNotification(content: AllMessageContent): SystemServiceNotifyMessage =
        SystemServiceNotifyMessage().apply {
            amount = content.amount
            coinName = content.coinName
            // The creation time is taken from the content's updateTime.
            createTime = content.updateTime
            orderType = content.orderType
            billId = content.billId
        }

    /**
     * Action 1000. type and the channel-version and country-code arrays are copied as received,
     * with no filtering here.
     */
    private fun transformLimitSwitchMessage(content: AllMessageContent): LimitSwitchMessage {
        val switchMessage = LimitSwitchMessage().apply {
            type = content.type
            channelVersionArr = content.channelVersionArr
            countryCodeArr = content.countryCodeArr
        }
        return switchMessage
    }

    /**
     * Fund notices for actions 440 to 443, 447 and 448 share this builder.
     */
    private fun transformExchangeFundMessage(content: AllMessageContent): ExchangeFundMessage {
        val fundMessage = ExchangeFundMessage().apply {
            icoUrl = content.icoUrl
            coinName = content.coinName
            amount = content.amount
            thawAmount = content.thawAmount
            fee = content.fee
            updateTime = content.updateTime
            remarks = content.remarks
        }
        return fundMessage
    }

    /**
     * Shared by actions 445, 446 and 552 to 555. createTime goes through the toLong extension
     * before it is stored, and the other fields, including complaint, are copied as they are.
     */
    private fun transformExchangeOrderMessage(content: AllMessageContent): ChatMessage {
        val fundMessage = ExchangeOrderMessage().apply {
            account = content.account
            orderId = content.orderId
            goodsId = content.goodsId
            merchantAccount = content.merchantAccount
            buyerAccount = content.buyerAccount
            targetCurrency = content.targetCurrency
            sourceCurrency = content.sourceCurrency
            targetAmount = content.targetAmount
            sourceAmount = content.sourceAmount
            exchangeRate = content.exchangeRate
            creditScore = content.creditScore
            distance = content.distance
            createTime = content.createTime.toLong()
            serviceAccount = content.serviceAccount
            longitude = content.longitude
            latitude = content.latitude
            buyerName = content.buyerName
            merchantName = content.merchantName
            targetTotalAmount = content.targetTotalAmount
            sevenDayAmount = content.sevenDayAmount
            expireTime = content.expireTime
            minAmount = content.minAmount
            maxAmount = content.maxAmount
            textContent = content.textContent
            countdown = content.countdown
            sellerAccount = content.sellerAccount
            sellerName = content.sellerName
            complaint = content.complaint
        }
        return fundMessage
    }

    /**
     * Actions 500 and 501. The content status is converted with toInt, but the copy step in
     * transformSpecificMessage later replaces it with the original message's status.
     */
    private fun transformYuEBaoMessage(content: AllMessageContent): YuEBaoMessage =
        YuEBaoMessage().apply {
            icoUrl = content.icoUrl
            coinName = content.coinName
            amount = content.amount
            updateTime = content.updateTime
            remarks = content.remarks
            fee = content.fee
            setStatus(content.status.toInt())
            totalAmount = content.totalAmount
        }


    /**
     * Action 601. Copies order, payer, app, merchant, product and amount fields.
     */
    private fun transformSdkMessage(content: AllMessageContent): SdkMessage =
        SdkMessage().apply {
            orderId = content.orderId
            orderNo = content.orderNo
            payUserName = content.payUserName
            appName = content.appName
            merchantName = content.merchantName
            productDesc = content.productDesc
            icoUrl = content.icoUrl
            coinName = content.coinName
            amount = content.amount
            updateTime = content.updateTime
            remarks = content.remarks
        }

    /**
     * Action 438. Copies both the paid and the received amount with their coin names, plus the
     * exchange rate and the settlement fee percent.
     */
    private fun transformPaymentReceivedMessage(content: AllMessageContent): TransactionMessage =
        TransactionMessage().apply {
            icoUrl = content.icoUrl
            coinName = content.coinName
            amount = content.amount
            receiptAmount = content.receiptAmount
            receiptCoinName = content.receiptCoinName
            payExchangeRate = content.payExchangeRate
            coinName = content.coinName
            receiptSettleFeePercent = content.receiptSettleFeePercent
            updateTime = content.updateTime
            remarks = content.remarks
            receiptId = content.receiptId
            name = content.name
            userAvatarUrl = content.userAvatarUrl

        }

    /**
     * Format 24: the shared person's name, icon and id.
     */
    private fun transformIdCardMessage(content: AllMessageContent): IdCardMessage =
        IdCardMessage().apply {
            sharePeopleName = content.sharePeopleName
            sharePeopleIconUrl = content.sharePeopleIconUrl
            sharePeopleId = content.sharePeopleId
        }

    /**
     * Used for actions 444 and 999 and for formats -9528, -9526, -522 and -507; only msg is kept.
     */
    private fun transformSystemMessage(content: AllMessageContent): SystemMessage =
        SystemMessage().apply {
            msg = content.msg
        }

    /**
     * Formats -17, 16 and 17. The content's id becomes redPacketId.
     */
    private fun transformRedPacketMessage(content: AllMessageContent): RedPacketMessage =
        RedPacketMessage().apply {
            icoUrl = content.icoUrl
            last = content.last
            msg = content.msg
            redPacketId = content.id
            remarks = content.remarks

        }

    /**
     * Format 15. The content's status goes into transferStatus, separate from the message status
     * that the copy step sets.
     */
    private fun transformTransferMessage(content: AllMessageContent): TransferMessage =
        TransferMessage().apply {
            amount = content.amount
            coinName = content.coinName
            remarks = content.remarks
            coinId = content.coinId
            createTime = content.createTime

            fromAddr = content.fromAddr
            toAddr = content.toAddr
            icoUrl = content.icoUrl
            transferStatus = content.status
            updateTime = content.updateTime
            type = content.type
            receiptAmount = content.receiptAmount
            fee = content.fee

        }

    /**
     * Format 10. at holds the mentioned accounts, which transformGroupRemindMessage scans.
     */
    private fun transformSpecifyTextMessage(content: AllMessageContent): SpecifyTextMessage =
        SpecifyTextMessage().apply {
            text = content.text
            at = content.at
        }

    /**
     * Format 9. Like the format 10 builder, plus the replied-to name and original.
     */
    private fun transformReplyTextMessage(content: AllMessageContent): ReplyTextMessage =
        ReplyTextMessage().apply {
            replyName = content.replyName
            replyOrigin = content.replyOrigin
            text = content.text
            at = content.at
        }

    /**
     * Format 3. urlPath is copied here, although filePathToJson does not set it on outgoing
     * content.
     */
    private fun transformFileMessage(content: AllMessageContent): FileMessage = FileMessage().apply {
        fileName = content.fileName
        fileSize = content.fileSize
        fileSuffix = content.fileSuffix
        urlPath = content.urlPath
    }

    /**
     * Format 2: key, length and file name.
     */
    private fun transformVoiceMessage(content: AllMessageContent): VoiceMessage =
        VoiceMessage().apply {
            key = content.key
            length = content.length
            fileName = content.fileName
        }

    /**
     * Format 1. Original and thumbnail sizes and both paths are copied; imagePathToJson writes the
     * same values for both sizes.
     */
    private fun transformImageMessage(content: AllMessageContent): ImageMessage =
        ImageMessage().apply {
            image = content.image
            ow = content.ow
            oh = content.oh
            thumbnail = content.thumbnail
            originalImagePath = content.originalImagePath
            tw = content.tw
            th = content.th
            fileName = content.fileName
            imageSize = content.imageSize
            createBigPicture = content.createBigPicture
        }

    /**
     * Format 8: url, thumbnail, duration, size and file name.
     */
    private fun transformVideoMessage(content: AllMessageContent): VideoMessage =
        VideoMessage().apply {
            url = content.url
            thumbnail = content.thumbnail
            duration = content.duration
            size = content.size
            fileName = content.fileName
        }

    /**
     * Format 0. The text lives in key, which is also where transformForward puts forwarded text.
     */
    private fun transformTextMessage(content: AllMessageContent): TextMessage =
        TextMessage().apply {
            key = content.key
        }

    /**
     * Action 430. The content's time is put into timestamp, which transformSpecificMessage then
     * overwrites with the original message's timestamp.
     */
    private fun transformRedPacketDrawbackMessage(content: AllMessageContent): RedPacketDrawbackMessage =
        RedPacketDrawbackMessage().apply {
            reason = content.reason
            coinName = content.coinName
            amount = content.amount
            icoUrl = content.icoUrl
            account = content.account
            timestamp = content.time
        }

    /**
     * Actions 6 to 9 share this builder. It carries the key, the public key and the other side's
     * encryption key.
     */
    private fun transformEncryptMessage(content: AllMessageContent): EncryptMessage =
        EncryptMessage().apply {
            key = content.key
            publicKey = content.publicKey
            oppositeEncryptKey = content.oppositeEncryptKey
        }

    /**
     * Used for actions 123 to 125 and -100 to -104, and for formats 13 and 14.
     */
    private fun transformTalkMessage(content: AllMessageContent): TalkMessage =
        TalkMessage().apply {
            key = content.key
            talkResult = content.talkResult
            channelId = content.channelId
            memberList = content.memberList
        }

    /**
     * Actions 110 and 111: account, avatar and name.
     */
    private fun transformUpdateContactInfoMessage(content: AllMessageContent): UpdateContactInfoMessage =
        UpdateContactInfoMessage().apply {
            account = content.account
            avatar = content.avatar
            name = content.name
        }

    /**
     * Action 5: the requester's account, avatar, name and verify remark.
     */
    private fun transformBeFriendReqMessage(content: AllMessageContent): BeFriendReqMessage =
        BeFriendReqMessage().apply {
            account = content.account
            userAvatarUrl = content.userAvatarUrl
            verifyRemark = content.verifyRemark
            name = content.name
        }

    /**
     * Action 4. type is parsed only when it is not empty, so an empty type keeps
     * UpdateContactsMessage's default.
     */
    private fun transformUpdateContactsMessage(content: AllMessageContent): UpdateContactsMessage =
        UpdateContactsMessage().apply {
            msg = content.msg
            if (content.type.isNotEmpty()) {
                type = content.type.toInt()
            }
        }

    /**
     * Action 126; only msg is carried.
     */
    private fun transformEncryptBurnSetMessage(content: AllMessageContent): EncryptBurnSetMessage =
        EncryptBurnSetMessage().apply {
            msg = content.msg
        }

    /**
     * Shared by actions 107, 112 to 117 and 127, and by formats -510 and -509.
     */
    private fun transformGroupSystemMessage(content: AllMessageContent): GroupSystemMessage =
        GroupSystemMessage().apply {
            accountIds = content.accountIds
            founder = content.founder
            groupIconPath = content.groupIconPath
            memberCount = content.memberCount
            msg = content.msg
            name = content.name
            informationFlag = content.informationFlag
            yxGroupId = content.yxGroupId
            owner = content.owner
            mute = content.mute
            groupId = content.groupId
        }

    /**
     * Action 10. The content's mid names the message being revoked; the revoke message's own mid
     * is set later from the original message.
     */
    private fun transformRevokeMessageMessage(content: AllMessageContent): RevokeMessageMessage =
        RevokeMessageMessage().apply {
            name = content.name
            revokeMid = content.mid
        }

    /**
     * Action 11. The content's mid identifies the message to delete.
     */
    private fun transformDeleteMessage(content: AllMessageContent): DeleteMessage =
        DeleteMessage().apply {
            deleteId = content.mid
        }

    /**
     * Action 128.
     */
    private fun transformGameResultMessage(content: AllMessageContent): GameResultMessage =
        GameResultMessage().apply {
            bankerName = content.bankerName
            playerName = content.playerName
            sum = content.sum
            niu = content.niu
            last = content.last
            count = content.count
            redPacketId = content.redPacketId
        }

    /**
     * Action 434.
     */
    private fun transformGameFinishMessage(content: AllMessageContent): GameFinishMessage =
        GameFinishMessage().apply {
            bankerName = content.bankerName
            redPacketId = content.redPacketId
            joinType = content.joinType
            participateFlag = content.participateFlag
            bankerId = content.bankerId
        }

    /**
     * Action 433.
     */
    private fun transformGameResultCollectionMessage(content: AllMessageContent): GameResultCollectionMessage =
        GameResultCollectionMessage().apply {
            coinName = content.coinName
            bankerId = content.bankerId
            firstMessage = content.firstMessage
            list = content.list
            gameMode = content.gameMode
            gameType = content.gameType
            thunderPoint = content.thunderPoint

        }


    /**
     * Actions 435 and 437 share this builder.
     */
    private fun transformGameQueueChangeMessage(content: AllMessageContent): GameQueueMessage =
        GameQueueMessage().apply {
            taskIndex = content.taskIndex
            taskId = content.taskId
        }

    /**
     * Action 431.
     */
    private fun transformGameStartMessage(content: AllMessageContent): GameStartMessage =
        GameStartMessage().apply {
            gameAmount = content.gameAmount
            gameAmountAll = content.gameAmountAll
            gameNum = content.gameNum
            gameType = content.gameType
            icoUrl = content.icoUrl
            redPacketId = content.redPacketId
            joinNum = content.joinNum
            remarks = content.remarks
            continueTime = content.continueTime
            startTime = content.startTime
            coinName = content.coinName
            coinId = content.coinId
            bankerName = content.bankerName
            bankerId = content.bankerId
            gameRuleUrl = content.gameRuleUrl
            taskId = content.taskId
            gameMode = content.gameMode
            odds = content.odds
            amount = content.amount
            thunderPoint = content.thunderPoint


        }

    /**
     * Action 432. The content's id becomes transactionId, and isWin becomes win.
     */
    private fun transformGameTransactionMessage(content: AllMessageContent): GameTransactionMessage =
        GameTransactionMessage().apply {
            win = content.isWin
            winMoney = content.winMoney
            thawAmount = content.thawAmount
            time = content.time
            gameName = content.gameName
            transactionId = content.id
            coinName = content.coinName
            coinUrl = content.coinUrl
            fee = content.fee
            gameLogo = content.gameLogo
            gameType = content.gameType

        }

    /**
     * Actions 100 and 101; only groupId is carried.
     */
    private fun transformGroupMemberIdentityMessage(content: AllMessageContent): GroupMemberIdentityMessage =
        GroupMemberIdentityMessage().apply {
            groupId = content.groupId
        }


    /**
     * Actions 310 to 314 and 436.
     */
    private fun transformWithdrawalsMessage(content: AllMessageContent): WithdrawalsMessage =
        WithdrawalsMessage().apply {
            amount = content.amount
            coinName = content.coinName
            icoUrl = content.icoUrl
            remarks = content.remarks
            fee = content.fee
            totalMoney = content.totalMoney
            account = content.account
            createTime = content.createTime
            updateTime = content.updateTime
            rebateAmount = content.rebateAmount
            rebateType = content.rebateType
        }


    /**
     * Actions 318 to 320. The status is converted with toInt into flashtatus.
     */
    private fun transformFlashMessage(content: AllMessageContent): FlashMessage =
        FlashMessage().apply {
            icoUrl = content.icoUrl
            gotCoin = content.gotCoin
            payCoin = content.payCoin
            realGotAmount = content.realGotAmount
            realPayAmount = content.realPayAmount
            realRate = content.realRate
            fee = content.fee
            payAmount = content.payAmount
            gotAmount = content.gotAmount
            createTime = content.createTime
            updateTime = content.updateTime
            thawAmount = content.thawAmount
            remarks = content.remarks
            flashtatus = content.status.toInt()
        }


    /**
     * Format 25.
     */
    private fun transformGroupNameCardMessage(content: AllMessageContent): GroupNameCardMessage =
        GroupNameCardMessage().apply {
            avatar = content.avatar
            groupId = content.groupId
            groupName = content.groupName
            groupInvitationLink = content.groupInvitationLink
        }


    /**
     * Format 32.
     */
    private fun transformEmotionMessage(content: AllMessageContent): EmotionMessage {

        val value = EmotionMessage().apply {
            packId = content.packId
            name = content.name
            stickerId = content.stickerId
            url = content.url
            width = content.width
            height = content.height
        }

        return value
    }


    /**
     * Action 131. The content's name becomes shutUpOperatorName.
     */
    private fun transformShutUpMessage(content: AllMessageContent): ShutUpMessage =
        ShutUpMessage().apply {
            shutUpOperatorName = content.name
            groupId = content.groupId
            mute = content.mute
            account = content.account
        }


    /**
     * Actions 12 and 13; only delAccount is carried.
     */
    private fun transformRevokeAllMessage(content: AllMessageContent): RevokeAllMessage =
        RevokeAllMessage().apply {
            delAccount = content.delAccount
        }

    /**
     * Builds a group reminder that uses the message's senderId as imGroupId. type starts at 0 and
     * becomes 1 only for a format "10" SpecifyTextMessage whose at list holds "-1" or the current
     * user's account. In that case the sender name, title, mid and timestamp are recorded as the
     * mention. For example, at = ["u7", "-1"] gives type 1 for every member, while at = ["u7"]
     * gives type 1 only to account u7. A null at list leaves type 0.
     */
    fun transformGroupRemindMessage(msg: ChatMessage): GroupRemindMessage = GroupRemindMessage().apply {
        imGroupId = msg.senderId
        mid = msg.mid
        timestamp = msg.timestamp
        type = 0
        if (msg.format == 10.toString() && msg is SpecifyTextMessage) {
            msg.at?.forEach {
                // "-1" mentions everyone
                if ("-1" == it || User.get().account == it) {
                    type = 1
                    atTitle = msg.extra.senderName
                    atAccount = msg.title
                    atMid = msg.mid
                    atTimestamp = msg.timestamp
                }
            }
        }
    }


    /**
     * Serializes any content with the serializer from UselessFilter.getFilter2() rather than the
     * shared gson. contentFromJson reads the result back with gson.
     */
    fun contentToJson(content: MessageContent): String {
        return UselessFilter.getFilter2().toJson(content)
    }

    /**
     * Encrypts a message's content for the other party. The message's encryptKey is temporarily
     * replaced with the key stored for the current account while asDbMode and contentToJson run.
     * The resulting JSON is encrypted with oppositePublicKey, and the original key is put back.
     * The ciphertext becomes the key of an EncryptContent, which is returned as JSON. Exceptions
     * from the encryption reach the caller, as the Throws annotation declares.
     */
    @Throws(Exception::class)
    fun encryptContent(msgContent: EncryptAbleMessage, oppositePublicKey: String): String {
        val tempKey = msgContent.encryptKey
        msgContent.encryptKey = SpApp.getEncryptKey(User.get().account)
        val encryptContent = EncryptContent()
        encryptContent.key =
            MessageEncryptUtil.encryptContent(contentToJson(msgContent.asDbMode().content), oppositePublicKey)
        msgContent.encryptKey = tempKey
        return contentToJson(encryptContent)
    }

    /**
     * Same rule as contentFromJson: an empty string, "null" in any letter case, or a string with
     * no "{" gives an empty MessageExtra; anything else is parsed by gson.
     */
    fun extraFromJson(content: String?): MessageExtra {
        return if (content.isEmpty() || content?.toLowerCase() == "null" || content?.contains("{") == false) {
            MessageExtra()
        } else {
            gson.fromJson<MessageExtra>(content, MessageExtra::class.java)
        }
    }

    /**
     * Writes only values that are not empty, and the sender name goes out under both "senderName"
     * and "nickname". For example, senderName "A" with an empty groupName gives
     * {"senderName":"A","nickname":"A"}, since mutableMapOf keeps insertion order. An extra with
     * all fields empty gives {}, which extraFromJson parses back into a default MessageExtra.
     */
    fun extraToJson(content: MessageExtra): String {
        val extraMap = mutableMapOf<String, Any>()
        putNotEmpty("senderName", content.senderName, extraMap)
        putNotEmpty("nickname", content.senderName, extraMap)
        putNotEmpty("groupName", content.groupName, extraMap)
        return gson.toJson(extraMap)
    }

    /**
     * Builds outgoing image content from a local path, with null turned into the empty path. Width
     * and height come from the file's bitmap info and are written as strings for both the original
     * and the thumbnail. The thumbnail path is the same as the image path.
     */
    fun imagePathToJson(path: String?): String {
        val content = ImageContent().apply {
            val imagePath = path ?: ""
            val options = Res.getFileBitmapInfo(imagePath)
            ow = options.outWidth.toString()
            oh = options.outHeight.toString()

            image = imagePath
            tw = ow
            th = oh
            thumbnail = imagePath
        }
        return contentToJson(content)
    }

    /**
     * Builds outgoing file content with the name, the formatted size and the suffix taken from the
     * name. No URL is set here.
     */
    fun filePathToJson(fileInfo: ChatFileInfo): String {
        val content = FileContent().apply {
            fileName = fileInfo.fileName
            fileSize = fileInfo.fileSizeAndUnit
            fileSuffix = FileUtil.getFileSuffix(fileInfo.fileName)
        }
        return contentToJson(content)
    }

    /**
     * Skips empty strings so extraToJson writes no empty keys.
     */
    private fun putNotEmpty(key: String, content: String, map: MutableMap<String, Any>) {
        if (content.isNotEmpty()) map[key] = content
    }

    /**
     * Action 551. A missing complaintInfo or orderInfo leaves the string fields empty through
     * orEmpty, and the numeric fields go through orZero. targetAmount is filled from the order's
     * targetTotalAmount.
     */
    private fun transformComplaintMessage(content: AllMessageContent): ComplaintInfoMessage {
        return ComplaintInfoMessage().also { mute ->
            val complaintInfo: ComplaintInfo? = content.complaintInfo
            mute.complaintContentDetails = complaintInfo?.content.orEmpty()
            mute.images = complaintInfo?.images
            mute.phoneCode = complaintInfo?.phoneCode.orEmpty()
            mute.telephone = complaintInfo?.telephone.orEmpty()
            mute.complaintTimestamp = complaintInfo?.timestamp.orZero()
            mute.complaintId = complaintInfo?.complaintId.orEmpty()

            val orderInfo: OrderInfo? = content.orderInfo
            mute.orderId = orderInfo?.orderId.orEmpty()
            mute.targetCurrency = orderInfo?.targetCurrency.orEmpty()
            mute.sourceCurrency = orderInfo?.sourceCurrency.orEmpty()
            mute.targetAmount = orderInfo?.targetTotalAmount.orEmpty()
            mute.sourceAmount = orderInfo?.sourceAmount.orEmpty()
            mute.exchangeRate = orderInfo?.exchangeRate.orEmpty()

            mute.complaintName = complaintInfo?.complaintName.orEmpty()
            mute.complaintIdentity = complaintInfo?.complaintIdentity.orZero()
            mute.defendantAccount = complaintInfo?.defendantAccount.orEmpty()
            mute.senderAccount = complaintInfo?.senderAccount.orEmpty()
            mute.serviceAccount = complaintInfo?.serviceAccount.orEmpty()
            mute.sendName = complaintInfo?.sendName.orEmpty()
        }
    }

    /**
     * Action 550. updateTime goes through the toLong extension.
     */
    private fun transformComplaintResultMessage(content: AllMessageContent): ComplaintResultMessage {
        return ComplaintResultMessage().also {
            it.orderId = content.orderId
            it.complaintResult = content.complaintResult
            it.defendantAccount = content.defendantAccount
            it.senderAccount = content.senderAccount
            it.serviceAccount = content.serviceAccount
            it.updateTime = content.updateTime.toLong()
            it.victory = content.victory
            it.winner = content.winner
        }
    }

    /**
     * Format 81: coordinates, address names and location URL.
     */
    private fun transformLocationMessage(content: AllMessageContent): LocationMessage {
        return LocationMessage().apply {
            longitude = content.longitude
            latitude = content.latitude
            addressName = content.addressName
            addressFullName = content.addressFullName
            locationUrl = content.locationUrl
        }
    }

    /**
     * Actions 1100 and 1101.
     */
    private fun transformTalkUserExistMessage(content: AllMessageContent): TalkUserExistMessage {
        return TalkUserExistMessage().apply {
            groupId = content.groupId
            channelId = content.channelId
            uid = content.uid
            total = content.total
        }
    }

    /**
     * Action 1102.
     */
    private fun transformTalkCloseMessage(content: AllMessageContent): TalkCloseMessage {
        return TalkCloseMessage().apply {
            groupId = content.groupId
            channelId = content.channelId
        }
    }

    /**
     * Null becomes the empty string; used only for the attachment title.
     */
    private fun fixProperty(property: String?) = property ?: ""

}
