/*
 * Plain holder of a contact list change: a text and a numeric type.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** The contact list changed (action 4); type says how. */
class UpdateContactsMessage : ChatMessage() {
    var msg = ""
    var type = 0
}
