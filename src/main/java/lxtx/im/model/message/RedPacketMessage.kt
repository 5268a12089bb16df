package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * A red packet (format 16) or a "red packet taken" tip (17, -17). msg is the tip text, last tells
 * that the last share was taken.
 */
class RedPacketMessage : ChatMessage() {
    var redPacketId = ""
    var icoUrl = ""
    var msg = ""
    var remarks = ""
    var last = false
}
