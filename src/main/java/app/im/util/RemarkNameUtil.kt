/*
 * Sets a message's sender name from a contact, preferring the remark name over the plain name. A
 * null contact or blank names leave the message unchanged.
 */
package app.im.util

import lxtx.im.model.ChatMessage
import lxtx.im.model.Contacts
import vector.ext.isNotNullOrBlank

object RemarkNameUtil {
    fun fixRemarkName(contacts: Contacts?, message: ChatMessage) {
        if (contacts == null) return
        if (contacts.remarkName.isNotNullOrBlank()) {
            // Only this remark-name branch copies a non-null avatar URL into cacheAvatar.
            message.senderName = contacts.remarkName
            contacts.userAvatarUrl?.let { message.cacheAvatar = it }
        } else if (contacts.name.isNotNullOrBlank()) {
            message.senderName = contacts.name
        }
    }
}
