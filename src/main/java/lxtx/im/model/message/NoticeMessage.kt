/*
 * Plain holder of a notice; detailUrl is the only nullable field, so a notice may have no page.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * A platform notice (action 1001): contentKey is its text, detailUrl the page with all of it. The
 * wire content stays as it came, since the notice list reads its title and name from it.
 */
class NoticeMessage : ChatMessage() {
    var contentKey = ""
    var detailUrl: String? = null
}
