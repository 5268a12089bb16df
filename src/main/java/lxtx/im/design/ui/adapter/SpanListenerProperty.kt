package lxtx.im.design.ui.adapter

import kotlin.reflect.KClass

/**
 * Reads and writes ChatAdapter.spanListener; if it is renamed, update the name and signature
 * strings.
 */
internal class SpanListenerProperty(private val receiver: ChatAdapter) {

	fun getValue(): RedPacketSpanListener? {
		return receiver.spanListener
	}

	fun setValue(receiver: RedPacketSpanListener?) {
		this.receiver.spanListener = receiver
	}

	fun getName(): String {
		return "spanListener"
	}

	fun getOwner(): KClass<*> {
		return ChatAdapter::class
	}

	fun getSignature(): String {
		return "getSpanListener()Llxtx/im/design/ui/adapter/RedPacketSpanListener;"
	}

}
