package lib.chat

/**
 * The app-wide event bus.
 */
object Bus : BusHolder()
