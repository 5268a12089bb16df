/*
 * Static access to the shared NET client for Java callers.
 */
package lib.chat.net

import app.net.Eth

/**
 * Hands out the shared client [NET].
 */
object ServiceFactory {
    @JvmStatic
    fun get(): Eth = NET
}
