/*
 * Opens a red packet from a chat message. The backend's answer updates both the dialog and the
 * stored message. open asks for the packet by the id of the one shown. On success it copies the
 * shown packet's name and sender id onto the answer, marks the chat message through markMessage,
 * and posts the packet to liveOpened. On failure only the backend's code is posted to liveRefused.
 */
package lxtx.im.design.viewModel.wallet

import app.im.db.Db
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onResult
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.wallet.RedPacketRepo
import lxtx.im.model.wallet.RedPacket
import vector.ext.hasText

/**
 * Opens (grabs) a red packet of a chat message: WalletApi.getRedPacket takes this user's share
 * and returns the packet; the message of [mid] is marked received.
 */
class RedPacketDialogViewModel : BaseViewModel() {

    private val repo = RedPacketRepo()

    /** The opened packet, with the sender's name and id kept from the one shown. */
    val liveOpened = Live<RedPacket>()

    /** The backend's refusal code (5102 expired, 5103 all taken, 5104 not yours). */
    val liveRefused = Live<String>()

    /**
     * The copied name and sender id mean the dialog shows the same sender as the bubble, whatever
     * the answer holds.
     */
    fun open(shown: RedPacket, mid: String): ActionLive<RedPacket> =
        repo.getRedPacket(shown.id)
            .onResult { packet ->
                packet.name = shown.name
                packet.senderId = shown.senderId
                markMessage(mid, packet)
                liveOpened.value = packet
            }
            .onError { liveRefused.value = it.code }

    private fun markMessage(mid: String, packet: RedPacket) {
        // An empty mid means there is no chat message to update.
        if (mid.isEmpty()) return
        // the chat plugin's statuses: 11 received, 12 expired
        val status = when {
            // A share above zero marks the message received. For example, receiveAmount "0.5"
            // gives "11", while "0" or unreadable text falls through to the state check. A packet
            // with no share and a state other than 2 leaves the message unchanged.
            packet.receiveAmount.hasText() && (packet.receiveAmount.toFloatOrNull() ?: 0f) > 0f -> "11"
            packet.state == 2 -> "12"
            else -> return
        }
        // A message that is not in the database is skipped without error.
        Db.dao {
            getMessageByMid(mid)?.let { message ->
                message.operateStatus = status
                updateMessage(message)
            }
        }
    }
}
