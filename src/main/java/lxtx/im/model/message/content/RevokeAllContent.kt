/*
 * Plain body naming, in delAccount, the account whose messages are revoked.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a "revoke all messages of" notice. */
class RevokeAllContent : MessageContent() {
    var delAccount = ""
}
