/*
 * Receipt type, id and coin as text, plus a nullable InviteInfo that starts null.
 */
package lxtx.im.model.wallet

import lxtx.im.model.user.InviteInfo

/** The current user's receipt settings with the invitation shown beside the code. */
class ReceiptInfo {
    var type = ""
    var receiptId = ""
    var coinId = ""
    var inviteInfo: InviteInfo? = null
}
