/*
 * Plain holder of a contact's new name and avatar, keyed by account.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** A contact changed name or avatar (actions 110, 111). */
class UpdateContactInfoMessage : ChatMessage() {
    var account = ""
    var avatar = ""
    var name = ""
}
