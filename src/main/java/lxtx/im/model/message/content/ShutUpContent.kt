/*
 * Stored body filled by ShutUpMessage.asDbMode; name comes from shutUpOperatorName.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a group mute notice: who muted (name), which member (account) and whether muted. */
class ShutUpContent : MessageContent() {
    var mute = false
    var name = ""
    var groupId = ""
    var account = ""
}
