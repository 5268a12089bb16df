/*
 * Copies a shared location into an AllMessageContent when the message is stored.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.AllMessageContent

/** A shared location (format 81): coordinates as text, addresses and the map snapshot url. */
class LocationMessage : EncryptAbleMessage() {
    var longitude = ""
    var latitude = ""
    var addressName = ""
    var addressFullName = ""
    var locationUrl = ""

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            // The chat key is added only in an encrypted chat.
            if (isEncryptChat) it.encryptKey = encryptKey
            // burnTime goes in unchanged, with no positive check and no conversion to text.
            it.burnTime = burnTime
            it.longitude = longitude
            it.latitude = latitude
            it.addressName = addressName
            it.addressFullName = addressFullName
            it.locationUrl = locationUrl
        }
        return this
    }
}
