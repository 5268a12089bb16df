/*
 * Serializable wrapper around one message, which stays null until set.
 */
package lxtx.im.model

import java.io.Serializable

/** A saved (favorite) chat message. */
class Favorites : Serializable {
    var message: ChatMessage? = null
}
