package app.im.util

import lxtx.im.model.ChatMessage
import lxtx.im.util.JudgeMessageFormat

/**
 * Texts shown for messages outside the chat screen: the chat list preview and sender names.
 */
object ChatMessageFormatter {

    /** The one-line chat list preview of the message. */
    fun formatMessage(message: ChatMessage): String = JudgeMessageFormat.judgeMessageFormat(message)

    /** The contact's remark name when one is stored, else the given name. */
    fun getDisplayName(account: String, name: String): String =
        JudgeMessageFormat.getFriendName(account, name)
}
