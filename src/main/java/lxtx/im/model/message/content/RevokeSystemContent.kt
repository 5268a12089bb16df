/*
 * Stored body filled by RevokeMessageMessage.asDbMode from revokeMid and name.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a revoke notice: mid names the revoked message, name is who revoked it. */
class RevokeSystemContent : MessageContent() {
    var mid = ""
    var name = ""
}
