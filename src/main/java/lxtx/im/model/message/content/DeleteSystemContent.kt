/*
 * Stored body of a delete notice, filled from DeleteMessage.deleteId.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a delete notice: mid names the message to delete. */
class DeleteSystemContent : MessageContent() {
    var mid = ""
}
