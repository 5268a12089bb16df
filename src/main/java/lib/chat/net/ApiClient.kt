/*
 * Gives Java callers the shared NET client through a static method.
 */
package lib.chat.net

import app.net.Eth

/**
 * Hands out the shared client [NET].
 */
object ApiClient {
    @JvmStatic
    fun instance(): Eth = NET
}
