/*
 * Base for fluent message builders: each subclass passes its own type as BUILDER, so shared
 * setters such as encrypt return that subclass and calls can chain before build().
 */
package lxtx.im.message.builder

import lxtx.im.model.ChatMessage

@Deprecated("\u4ec5\u4f9b\u53c2\u8003")
abstract class MessageBuilder<BUILDER : MessageBuilder<BUILDER>> {
    private var encrypted = false;

    /**
     * The unchecked cast holds only when a subclass names itself as BUILDER.
     */
    private val self: BUILDER get() = this as BUILDER

    fun encrypt(isEncrypt: Boolean): BUILDER {
        encrypted = isEncrypt
        return self
    }

    abstract fun build(): ChatMessage

    companion object {
        fun transfer(): TransferBuilder = TransferBuilder()
    }
}
