/*
 * One record entry; it is Serializable so it can travel with the record, and every field has a
 * default, which gives a no-argument constructor.
 */
package lxtx.im.model.message

import java.io.Serializable

/** One message of a merged chat record; receiver tells whether the record spans two people. */
class MergeForwardItem : Serializable {
    var receiver = ""
    /** Who sent the message, as shown in the record. */
    var senderName = ""
    var senderAvatar = ""
    /** The message as text (a digest for anything but text). */
    var content = ""
    var timestamp = 0L
}
