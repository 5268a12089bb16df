/*
 * Serializable pair of name and text, both empty by default.
 */
package lxtx.im.model.message

import java.io.Serializable

/** One summary line of a merged chat record: the sender's name and the message text. */
class OutlineMessage : Serializable {
    var name = ""
    var content = ""
}
