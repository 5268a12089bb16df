package lib.chat

/**
 * The bus for chat screens (messages, emotions, games), released apart from [Bus].
 */
object ChatBus : BusHolder()
