package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * A message that may be sent in an encrypted chat: its asDbMode content is what gets encrypted
 * with the opposite's public key (MessageUtil.encryptContent).
 */
open class EncryptAbleMessage : ChatMessage()
