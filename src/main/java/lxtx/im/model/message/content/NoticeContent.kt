/*
 * Every field is nullable and starts null, so readers must handle a notice that lacks any part.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** A platform notice: title, text, publisher name and the page that shows the whole notice. */
class NoticeContent : MessageContent() {
    var title: String? = null
    var content: String? = null
    var name: String? = null
    var detailUrl: String? = null
}
