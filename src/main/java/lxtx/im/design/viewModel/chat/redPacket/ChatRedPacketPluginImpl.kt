/*
 * Turns taps on red-packet chat messages into a fetch and a UI event. Taps post the message to
 * redPacketRequest. onGetRedPacket then loads the packet, fills in its sender fields, and maps its
 * state onto the message's operateStatus. It saves and redraws the message, then posts the packet
 * to either redPacketDetail or openRedPacket. The preventClick flag drops repeated event-10 taps
 * until the fetch succeeds or fails, or until redDisEnable clears it.
 */
package lxtx.im.design.viewModel.chat.redPacket

import app.live.ActionLive
import app.live.onError
import app.live.onResult
import core.base.error.handleError
import app.im.db.Db
import lxtx.im.design.ui.adapter.RedPacketSpanListener
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.message.RedPacketMessage
import lxtx.im.model.wallet.RedPacket
import vector.ext.hasText

class ChatRedPacketPluginImpl : BaseChatPluginImpl(), RedPacketPlugin {

    /**
     * The single holder that every callback below posts to.
     */
    private val liveRedPacket by lazy { LiveRedPacket() }
    /**
     * Set only by onRedPacketMessageClick. Cleared on fetch success, fetch error or redDisEnable.
     */
    private var preventClick = false

    override fun liveRedPacket(): LiveRedPacket = liveRedPacket

    override fun onStart() {
        adapter.setRedPacketListener(object : RedPacketSpanListener<RedPacketMessage> {
            override fun onRedPacketClick(message: RedPacketMessage) {
                // Span clicks skip the preventClick gate and pair the message with true, whereas
                // event 10 pairs it with false.
                liveRedPacket.redPacketRequest.value = Pair(message, true)
            }
        })
    }

    override fun onEvent(pluginEvent: Int, vararg extra: Any) {
        when (pluginEvent) {
            // Only event 10 is handled, and extra[0] must be a RedPacketMessage or the cast
            // throws.
            10 -> {
                onRedPacketMessageClick(extra[0] as RedPacketMessage)
            }
        }
    }

    private fun onRedPacketMessageClick(message: RedPacketMessage) {
        if (!preventClick) {
            preventClick = true
            liveRedPacket.redPacketRequest.value = Pair(message, false)
        }
    }

    override fun onGetRedPacket(message: RedPacketMessage, fromSysTip: Boolean): ActionLive<RedPacket> =
        redPacketRepo.getRedPacket(message.redPacketId)//获取红包
            .onResult { redPacket ->
            preventClick = false
            // In encrypted chats, name and senderId come from message fields, except that a system
            // tip with format "17" uses the current user's name and account.
            if (isEncryptChat) {
                if (fromSysTip) {
                    if (message.format == 17.toString()) {
                        redPacket.name = User.get().name
                        redPacket.senderId = User.get().account
                    } else {
                        redPacket.name = message.msg
                        redPacket.senderId = message.title
                    }
                } else {
                    redPacket.name = message.extra.senderName
                    redPacket.senderId = message.title
                }
            } else {
                // Otherwise senderId is the current user (system tip with format "17"), the
                // opposite account (other system tips) or the message sender. The name is always
                // groupMemberIdentity.
                redPacket.senderId =
                    if (fromSysTip) {
                        if (message.format == 17.toString()) {
                            User.get().account
                        } else {
                            imOppositeAccount
                        }
                    } else {
                        message.senderId
                    }
                redPacket.name = groupMemberIdentity
            }

            // State 0 gives "11" if receiveAmount is above zero and "10" otherwise, so "0.50"
            // gives "11" and an empty amount gives "10". States other than 0, 1 and 2 leave
            // operateStatus unchanged.
            when (redPacket.state) {
                0 -> {
                    if (redPacket.receiveAmount.hasText() && redPacket.receiveAmount.toFloat() > 0) {
                        message.operateStatus = "11"
                    } else {
                        message.operateStatus = "10"
                    }
                }
                1 -> {
                    message.operateStatus = "11"
                    // Encrypted chats replace state 1's "11" with "14" or "15", using the same
                    // received-amount test.
                    if (isEncryptChat) {
                        if (redPacket.receiveAmount.hasText() && redPacket.receiveAmount.toFloat() > 0) {
                            message.operateStatus = "14"
                        } else {
                            message.operateStatus = "15"
                        }
                    }
                }
                2 -> {

                    // An existing "13" survives state 2, and any other status becomes "12".
                    if (message.operateStatus != "13") {
                        message.operateStatus = "12"
                    }
                }
            }
            // persist the updated status, then refresh the shown item
            Db.dao { updateMessage(message) }
            adapter.updateMessage(message)
            // System-tip requests always go to the detail view; other requests are routed by chat
            // type.
            if (fromSysTip) {
                sysTipRedPacketCallBack(redPacket)
            } else if (isEncryptChat) {
                groupRedPacketCallBack(message, redPacket)
            } else {
                singleRedPacketCallBack(message, redPacket)
            }
        }.onError {
            // Cleared on failure as well, so a failed fetch does not leave taps blocked.
            preventClick = false
            handleError(it)
        }

    private fun sysTipRedPacketCallBack(redPacket: RedPacket) {
        liveRedPacket.redPacketDetail.value = redPacket
    }

    /**
     * Chooses between showing details and offering to open; the open event also carries the
     * message mid. "11" shows details. "12" shows details only to the sender. "13" shows them to
     * the packet sender or once money was received. Unlisted statuses fall back to the sender
     * check.
     */
    private fun singleRedPacketCallBack(message: ChatMessage, redPacket: RedPacket) {
        when (message.operateStatus) {
            "11" -> {
                liveRedPacket.redPacketDetail.value = redPacket
                return
            }
            "12" -> {
                if (message.senderId == User.get().account) {
                    liveRedPacket.redPacketDetail.value = redPacket
                } else {
                    liveRedPacket.openRedPacket.value = redPacket to message.mid
                }
                return
            }
            "13" -> {
                if (redPacket.receiveAmount.hasText() && redPacket.receiveAmount.toFloat() > 0 || redPacket.senderId == User.get().account) {
                    liveRedPacket.redPacketDetail.value = redPacket
                } else {
                    liveRedPacket.openRedPacket.value = redPacket to message.mid
                }
                return
            }
        }
        if (message.senderId == User.get().account) {
            liveRedPacket.redPacketDetail.value = redPacket
        } else {
            liveRedPacket.openRedPacket.value = redPacket to message.mid
        }
    }

    /**
     * Unlike single chats, "12" and "15" always offer opening and "14" shows details. The fallback
     * shows details only to the sender of a type 2 packet.
     */
    private fun groupRedPacketCallBack(message: ChatMessage, redPacket: RedPacket) {
        when (message.operateStatus) {
            "11" -> {
                liveRedPacket.redPacketDetail.value = redPacket
                return
            }
            "12" -> {
                liveRedPacket.openRedPacket.value = redPacket to message.mid
                return
            }
            "13" -> {
                if (User.get().account == redPacket.senderId || redPacket.receiveAmount.hasText() && redPacket.receiveAmount.toFloat() > 0) {
                    liveRedPacket.redPacketDetail.value = redPacket
                } else {
                    liveRedPacket.openRedPacket.value = redPacket to message.mid
                }
                return
            }
            "14" -> {
                liveRedPacket.redPacketDetail.value = redPacket
                return
            }
            "15" -> {
                liveRedPacket.openRedPacket.value = redPacket to message.mid
                return
            }
        }
        if (User.get().account == redPacket.senderId && redPacket.type == 2) {
            liveRedPacket.redPacketDetail.value = redPacket
        } else {
            liveRedPacket.openRedPacket.value = redPacket to message.mid
        }
    }

    /**
     * Only redraws the item; unlike onGetRedPacket, it does not write to Db.
     */
    override fun refreshRedPacketMessage(chatMessage: ChatMessage) {
        adapter.updateMessage(chatMessage)
    }

    /**
     * Re-enables event-10 taps without waiting for a fetch result.
     */
    override fun redDisEnable() {
        preventClick = false
    }
}
