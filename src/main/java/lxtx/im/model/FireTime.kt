/*
 * Request body with a single field; the time is sent as text and starts empty.
 */
package lxtx.im.model

/** The burn-after-reading time set for a chat, as api/v1/message/fireTime/set takes it. */
class FireTime {
    var fireTime = ""
}
