/*
 * asDbMode packs the card fields into an AllMessageContent together with the common fields that
 * copyBase carries over, stores it as content and returns the same message for chaining.
 */
package lxtx.im.model

import lxtx.im.model.message.content.AllMessageContent

/** A shared contact card (format 24): the shared person's id, name and avatar. */
class IdCardMessage : ChatMessage() {
    var sharePeopleId = ""
    var sharePeopleName = ""
    var sharePeopleIconUrl = ""

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            it.sharePeopleId = sharePeopleId
            it.sharePeopleName = sharePeopleName
            it.sharePeopleIconUrl = sharePeopleIconUrl
        }
        return this
    }
}
