package lxtx.im.design.ui.adapter

import kotlin.reflect.KClass

/**
 * Reads and writes ChatAdapter.gameSpanListener; if it is renamed, update the name and signature
 * strings.
 */
internal class GameSpanListenerProperty(private val receiver: ChatAdapter) {
	fun getValue(): RedPacketSpanListener? {
		return receiver.gameSpanListener
	}

	/**
	 * The parameter named receiver shadows the field, so the adapter is reached as this.receiver.
	 */
	fun setValue(receiver: RedPacketSpanListener?) {
		this.receiver.gameSpanListener = receiver
	}

	fun getName(): String {
		return "gameSpanListener"
	}

	fun getOwner(): KClass<*> {
		return ChatAdapter::class
	}

	fun getSignature(): String {
		return "getGameSpanListener()Llxtx/im/design/ui/adapter/RedPacketSpanListener;"
	}
}
