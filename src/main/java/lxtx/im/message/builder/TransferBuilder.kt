/*
 * Builds a TransferMessage carrying an amount string; it can only be created through
 * MessageBuilder.transfer() because the constructor is internal.
 */
package lxtx.im.message.builder

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.TransferMessage

/**
 * 转账
 */
@Deprecated("\u4ec5\u4f9b\u53c2\u8003")
class TransferBuilder internal constructor() : MessageBuilder<TransferBuilder>() {

    /**
     * build() copies whatever value was last set, with no parsing or validation.
     */
    private var amount = ""

    fun amount(value: String): TransferBuilder {
        amount = value
        return this
    }

    override fun build(): ChatMessage {
        val message = TransferMessage()
        message.amount = amount
        return message
    }
}
