package lxtx.im.version

import app.im.db.Db
import lib.chat.model.Time
import lxtx.im.extensions.delayOnSubThread
import lxtx.im.model.BurnChat
import java.util.concurrent.TimeUnit

/**
 * Burns read messages of encrypted chats while the app runs.
 *
 * Stand-in: each message is deleted from the stored chat when its burn time (seconds after it
 * was read) has passed; a pending burn ends with the process, and an open chat screen is not told.
 */
object AppLifecycleHolder {

    /** Schedules the burn of each read message; a burn time of 0 keeps the message. */
    fun saveBurnChats(burnChats: List<BurnChat>) {
        burnChats.filter { it.time > 0 && it.mid.isNotEmpty() }.forEach { burnChat ->
            val due = burnChat.timestamp + TimeUnit.SECONDS.toMillis(burnChat.time)
            val delay = (due - Time.getServiceTime()).coerceAtLeast(0L)
            delayOnSubThread(delay) {
                Db.execute { it.deleteMessages(listOf(burnChat.mid)) }
            }
        }
    }
}
