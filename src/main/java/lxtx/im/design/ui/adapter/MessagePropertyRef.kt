/*
 * Wraps the message property of a ChatMessageHolder, reading and writing it through that holder,
 * and reports its name, owning class and getter signature as fixed values.
 */
package lxtx.im.design.ui.adapter

import lxtx.im.model.ChatMessage
import kotlin.reflect.KClass

internal class MessagePropertyRef(private val receiver: ChatMessageHolder) {

	fun getValue(): ChatMessage? {
		return receiver.message
	}

	fun setValue(receiver: ChatMessage?) {
		this.receiver.message = receiver
	}

	fun getName(): String {
		return "message"
	}

	fun getOwner(): KClass<*> {
		return ChatMessageHolder::class
	}

	fun getSignature(): String {
		return "getMessage()Llxtx/im/model/ChatMessage;"
	}

}
