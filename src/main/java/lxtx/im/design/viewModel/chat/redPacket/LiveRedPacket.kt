/*
 * Three observable channels that carry red packet events between chat screens: a tapped message, a
 * packet to show in detail, and one ready to open.
 */
package lxtx.im.design.viewModel.chat.redPacket

import app.live.Live
import lxtx.im.model.message.RedPacketMessage
import lxtx.im.model.wallet.RedPacket

class LiveRedPacket {

    /** A tapped red packet message; true when tapped on a system tip. */
    val redPacketRequest = Live<Pair<RedPacketMessage, Boolean>>()

    /** A red packet that is shown in its detail screen. */
    val redPacketDetail = Live<RedPacket>()

    /** A red packet that can be opened, with the message id it came in. */
    val openRedPacket = Live<Pair<RedPacket, String>>()
}
