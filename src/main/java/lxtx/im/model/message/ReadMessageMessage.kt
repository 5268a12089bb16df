package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** The opposite read the messages mids (action 108). */
class ReadMessageMessage(var mids: MutableList<String>) : ChatMessage()
