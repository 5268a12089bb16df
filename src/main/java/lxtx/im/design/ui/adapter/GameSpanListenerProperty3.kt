package lxtx.im.design.ui.adapter

import kotlin.reflect.KClass

/**
 * Reads and writes ChatAdapter.gameSpanListener; name and signature strings must follow any rename
 * of it.
 */
internal class GameSpanListenerProperty3(private val receiver: ChatAdapter) {
	fun getValue(): RedPacketSpanListener? {
		return receiver.gameSpanListener
	}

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
