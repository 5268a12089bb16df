/*
 * Builds a one-line text summary of a chat message from its numeric format and then its action
 * code. The first pass picks text by format, mostly from string resources filled with fields of
 * the message subtype that the format implies. The second pass may add the sender's display name
 * in front, or replace the text outright for group system, game and exchange-order actions.
 * Display names come from getFriendName, which prefers a contact's remark name from the local
 * database. The current account from User.get() decides between mine and theirs wording, and a
 * null result becomes an empty string.
 */
package lxtx.im.util

import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.model.ChatMessage
import lxtx.im.model.IdCardMessage
import lxtx.im.model.User
import lxtx.im.model.message.EncryptBurnSetMessage
import lxtx.im.model.message.ExchangeOrderMessage
import lxtx.im.model.message.FileMessage
import lxtx.im.model.message.GameStartMessage
import lxtx.im.model.message.GroupNameCardMessage
import lxtx.im.model.message.GroupSystemMessage
import lxtx.im.model.message.RedPacketMessage
import lxtx.im.model.message.RevokeMessageMessage
import lxtx.im.model.message.ShutUpMessage
import lxtx.im.model.message.SpecifyTextMessage
import lxtx.im.model.message.SystemMessage
import lxtx.im.model.message.TextMessage
import lxtx.im.model.message.TransferMessage
import lib.chat.ext.plusSpace
import vector.util.Res
import vector.ext.Strings

object JudgeMessageFormat {
    /**
     * Both flags carry facts from the format pass into the action pass, where either one blocks
     * the name prefix added for action "1". Most formats cast with as rather than as?, so a
     * message whose class does not match its format throws ClassCastException instead of yielding
     * empty text.
     */
    fun judgeMessageFormat(chatMessage: ChatMessage): String {
        // Red packet summaries never get a sender prefix
        var isRedPacket = false
        // Set when the @ hint already carries the sender prefix
        var hasPrefixSender = false
        // The format is converted with toInt() before matching. Any value not listed falls to else
        // and yields null, which ends as "" unless an action branch sets the text.
        var text: String? = when (chatMessage.format.toInt()) {
            // The soft cast means a format-0 message that is not a TextMessage gives null instead
            // of throwing.
            0 -> {
                (chatMessage as? TextMessage)?.key
            }
            1 -> {
                Res.getString2(R.string.image)
            }
            2 -> {
                Res.getString2(R.string.voice)
            }
            3 -> {
                // The file resource is a format pattern, and the file name fills its placeholder.
                String.format(Res.getString2(R.string.file), (chatMessage as FileMessage).fileName)
            }
            8 -> {
                Res.getString2(R.string.video)
            }
            81 -> {
                Res.getString2(R.string.chat_list_location)
            }
            32 -> {
                Res.getString2(R.string.emotion_sticker)
            }
            -509 -> {
                (chatMessage as SystemMessage).msg
            }
            -510 -> {
                // A revoke by the current user uses fixed text, while -511 puts the revoker's name
                // into its pattern.
                Res.getString2(R.string.chat_revoke_message_mine)
            }
            -511 -> {
                String.format(
                    Res.getString2(R.string.chat_revoke_message_opposites),
                    (chatMessage as RevokeMessageMessage).name
                )
            }
            13 -> {
                Res.getString2(R.string.chat_list_voice_talk)
            }
            14 -> {
                Res.getString2(R.string.chat_list_video_talk)
            }
            15 -> {
                val msg = chatMessage as TransferMessage
                // A senderId equal to the signed-in account picks the sender wording. In both
                // patterns amount fills the first placeholder and coinName the second.
                if (chatMessage.senderId == User.get().account) {
                    String.format(
                        Res.getString2(R.string.chat_list_transfer_sender),
                        msg.amount,
                        msg.coinName
                    )
                } else {
                    String.format(
                        Res.getString2(R.string.chat_list_transfer_receiver),
                        msg.amount,
                        msg.coinName
                    )
                }
            }
            16 -> {
                val msg = chatMessage as RedPacketMessage
                var senderName: String? = null
                // title is passed as the account to look up, so a contact's remark name wins over
                // extra.senderName. For example, remark "Amy" and remarks "Best wishes" give
                // "Amy:Best wishes" as the pattern argument.
                val friendName = getFriendName(chatMessage.title, chatMessage.extra.senderName)
                if (Strings.isNotEmpty(friendName)) {
                    senderName = friendName + ":" + msg.remarks
                }
                isRedPacket = true
                String.format(Res.getString2(R.string.chat_list_red_packet_title), senderName)
            }
            17 -> {
                val msg = chatMessage as RedPacketMessage
                String.format(Res.getString2(R.string.chat_red_packet_recipient), msg.msg)
            }
            -17 -> {
                // The formatted hint is followed directly by the wallet red-packet string, with no
                // separator between them.
                val msg = chatMessage as RedPacketMessage
                String.format(
                    Res.getString2(R.string.chat_red_packet_hint_receiptor_your),
                    msg.msg
                ) + Res.getString2(R.string.wallet_red_packet)
            }
            9, 10 -> {
                val msg = chatMessage as SpecifyTextMessage
                var text = msg.text
                // at() returns non-empty text only when the @ list contains "-1" or the current
                // account.
                val atText = at(msg.at)
                if (!Strings.isEmpty(atText)) {
                    // When someone else sent the message and a sender name exists, the result is
                    // hint, then name, then ":", then text. For example, sender Bob with text "hi"
                    // gives the hint followed by "Bob:hi".
                    if (chatMessage.title != User.get().account) {
                        val senderName = chatMessage.extra.senderName
                        if (Strings.isNotEmpty(senderName)) {
                            text = atText + getFriendName(chatMessage.title, senderName) +
                                    ":" + text
                        } else {
                            text = atText + text
                        }
                    } else {
                        text = atText + text
                    }
                    // Marking the prefix as done stops the action "1" pass from adding the name a
                    // second time. Without a hint the flag stays false, so the generic prefix
                    // applies later.
                    hasPrefixSender = true
                }
                text
            }
            24 -> {
                val idCard = chatMessage as IdCardMessage
                val mine: Boolean
                // For action "0" ownership is judged by senderId, otherwise by title. When mine is
                // true, only the shared person's name goes into the pattern.
                if ("0" == idCard.action) {
                    mine = chatMessage.senderId == User.get().account
                } else {
                    mine = chatMessage.title == User.get().account
                }
                if (mine) {
                    String.format(
                        Res.getString2(R.string.chat_recommend_to_other),
                        idCard.sharePeopleName
                    )
                } else {
                    String.format(
                        Res.getString2(R.string.chat_recommend_to_me),
                        chatMessage.senderName,
                        idCard.sharePeopleName
                    )
                }
            }
            25 -> {
                val msg = chatMessage as GroupNameCardMessage
                // If the current user sent it, only the group name fills the pattern. Otherwise
                // the sender's name comes first and the group name second.
                if (chatMessage.senderId == User.get().account) {
                    String.format(Res.getString2(R.string.you_recommend_group_which), msg.groupName)
                } else {
                    String.format(
                        Res.getString2(R.string.whose_recommend_group_which),
                        chatMessage.senderName,
                        msg.groupName
                    )
                }
            }
            -522 -> {
                (chatMessage as? SystemMessage)?.msg
            }
            -512 -> {
                // The soft cast means any other class yields null text.
                val msg = chatMessage as? ShutUpMessage
                if (msg != null) {
                    // mute selects the opening or the closing wording. If the affected account is
                    // the current user, the you-variant is used; otherwise opening names the
                    // operator and closing uses fixed text.
                    if (msg.mute) {
                        if (msg.account == User.get().account) {
                            Res.getString2(R.string.chat_you_open_shut_up)
                        } else {
                            String.format(
                                Res.getString2(R.string.chat_open_shut_up),
                                msg.shutUpOperatorName
                            )
                        }
                    } else {
                        if (msg.account == User.get().account) {
                            Res.getString2(R.string.chat_you_close_shut_up)
                        } else {
                            Res.getString2(R.string.chat_close_shut_up)
                        }
                    }
                } else {
                    null
                }
            }
            -518 -> {
                Res.getString2(R.string.exchange_order_pay_success)
            }
            -516 -> {
                val exchangeOrderMessage = chatMessage as? ExchangeOrderMessage
                // run yields null when the cast failed. plusSpace joins the exchange label plus
                // targetAmount with targetCurrency.
                exchangeOrderMessage?.run {
                    plusSpace(
                        Res.getString2(R.string.chat_exchange) + targetAmount,
                        targetCurrency
                    )
                }
            }
            -507 -> {
                (chatMessage as SystemMessage).msg
            } else -> {
                null
            }
        }

        // This pass runs after the format pass and may override its result. Actions that are not
        // listed keep the format text unchanged.
        when (chatMessage.action) {
            "1" -> {
                if (text != null) {
                    // Only other people's messages get the name prefix, and red packets and
                    // already-prefixed @ messages are skipped. For example, an image message from
                    // a contact with remark Amy becomes "Amy:" followed by the image string.
                    if (!isRedPacket && !hasPrefixSender && chatMessage.title != User.get().account) {
                        val name = getFriendName(chatMessage.title, chatMessage.extra.senderName)
                        if (Strings.isNotEmpty(name)) {
                            text = name + ":" + text
                        }
                    }
                }
            }
            "112" -> {
                // Group system actions replace the text with the message's own msg. Because the
                // cast is hard, a different class throws.
                text = (chatMessage as GroupSystemMessage).msg
            }
            "107", "113", "114", "115", "116", "117", "127" -> {
                text = (chatMessage as GroupSystemMessage).msg
            }
            "126" -> {
                // The text is replaced by the burn-setting message's own msg, again with a hard
                // cast.
                text = (chatMessage as EncryptBurnSetMessage).msg
            }
            "431" -> {
                val msg = chatMessage as GameStartMessage
                // An empty bankerName gives the you-started wording; otherwise the banker's name
                // fills the pattern.
                if (Strings.isEmpty(msg.bankerName)) {
                    text = Res.getString2(R.string.chat_game_you_start)
                } else {
                    text = String.format(
                        Res.getString2(R.string.chat_game_someone_start),
                        msg.bankerName
                    )
                }
            }
            "445" -> {
                // The is check smart-casts chatMessage, so its fields are read directly. Other
                // classes keep the format-pass text, and the same holds for actions 554, 555, 553
                // and 446.
                if (chatMessage is ExchangeOrderMessage)
                    text =
                        plusSpace(
                            Res.getString2(R.string.exchange_convert) + chatMessage.targetAmount,
                            chatMessage.targetCurrency
                        )
            }
            "552" -> {
                text = Res.getString2(R.string.exchange_order_buyer_pay)
            }
            "554" -> {
                if (chatMessage is ExchangeOrderMessage) {
                    text = Res.getString2(R.string.exchange_order_cancel_message)
                }
            }
            "555" -> {
                if (chatMessage is ExchangeOrderMessage) {
                    // A buyerAccount equal to the current account chooses the myself wording.
                    if (chatMessage.buyerAccount == User.get().account) {
                        text = Res.getString2(R.string.exchange_order_revocation_pay_myself)
                    } else {
                        text = Res.getString2(R.string.exchange_order_revocation_pay_buyer)
                    }
                }
            }
            "553" -> {
                if (chatMessage is ExchangeOrderMessage) {
                    text =
                        if (chatMessage.complaint) {
                            Res.getString2(R.string.exchange_order_complaint_after_order_complete)
                        } else {
                            Res.getString2(R.string.exchange_order_complete)
                        }
                }
            }
            "446" -> {
                if (chatMessage is ExchangeOrderMessage) {
                    if (chatMessage.buyerAccount == User.get().account) {
                        text = Res.getString2(R.string.exchange_buyer_goods_sold_out)
                    } else {
                        text = Res.getString2(R.string.exchange_seller_goods_sold_out)
                    }
                }
            }
        }
        // A null from both passes, such as an unknown format with an unlisted action, becomes an
        // empty string.
        return text ?: ""
    }

    /**
     * Scans the @ accounts, where "-1" or the current account sets the someone-called-me string. A
     * null or empty list returns an empty string.
     */
    private fun at(listAt: List<String>? = null): String {
        var atText = ""
        if (listAt?.isNotEmpty() == true) {   // 存在@的账户
            listAt.forEach {
                if ("-1" == it || User.get().account == it) {
                    atText = Res.getString2(R.string.someone_call_me)
                    return@forEach
                }
            }
        }
        return atText
    }

    /**
     * Returns the contact's remarkName when the local database holds a contact for this account
     * and that name is non-empty; otherwise it returns the given senderName. A null contact from
     * queryContact keeps senderName.
     */
    fun getFriendName(account: String, senderName: String): String {
        var result = senderName
        val contact = Db.instance.query {
            queryContact(account)
        }
        contact?.run {
            if (Strings.isNotEmpty(remarkName)) {
                result = remarkName
            }
        }
        return result
    }
}
