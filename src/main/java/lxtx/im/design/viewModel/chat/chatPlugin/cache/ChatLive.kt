/*
 * Groups the EventLive channels through which plugins drive the chat screen. oppositeQuit is
 * private and reached only through its accessor, while the other channels are public fields.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.cache

/**
 * Screen state that the plugins change and the chat screen observes.
 */
class ChatLive {

    /** (start position, item count) of messages inserted into the list. */
    val liveGame = EventLive<Pair<Int, Int>>()

    /** 0 shows the keyboard input. */
    val inputMode = EventLive<Int>()

    val selectMode = EventLive<Boolean>()

    val selectedCount = EventLive<Int>()

    /** Adapter position of an item to redraw. */
    val itemChanged = EventLive<Int>()

    private val oppositeQuit = EventLive<Boolean>()

    fun oppositeQuit(): EventLive<Boolean> = oppositeQuit
}
