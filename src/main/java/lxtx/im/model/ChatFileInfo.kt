/*
 * Plain holder for the picker's display; both fields start empty.
 */
package lxtx.im.model

/** A file picked to be sent in a chat; fileSizeAndUnit is its size with the unit, e.g. "1.2MB". */
class ChatFileInfo {
    var fileName = ""
    var fileSizeAndUnit = ""
}
