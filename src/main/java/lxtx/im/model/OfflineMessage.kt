/*
 * Raw form of a stored message as the backend returns it; string fields default to empty, content
 * and extra to null.
 */
package lxtx.im.model

import lxtx.im.model.message.content.AllMessageContent

/** A message fetched from the backend's offline store; content and extra may be absent. */
class OfflineMessage {
    var mid = ""
    var action = ""
    var format = ""
    var sender = ""
    var receiver = ""
    var title = ""
    var timestamp: Long = 0
    var content: AllMessageContent? = null
    var extra: MessageExtra? = null
}
