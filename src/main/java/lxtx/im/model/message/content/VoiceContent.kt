/*
 * Holds the fields of a voice message, each of them text that starts empty.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a voice message; key is the uploaded file and length the seconds as text. */
class VoiceContent : MessageContent() {
    var key = ""
    var length = ""
    var fileName = ""
}
