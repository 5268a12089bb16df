/*
 * Runs under Robolectric: stores a text message through Db and reads it back by its mid. It checks
 * that the sender, the text key and the extra's sender name survive the round trip, and that an
 * unknown mid returns null.
 */
package app.im.db

import lxtx.im.model.MessageExtra
import lxtx.im.model.message.TextMessage
import lxtx.im.model.message.content.AllMessageContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DbTest {

    @Test
    fun `a text message stored through the dao reads back by its mid`() {
        val message = TextMessage().apply {
            mid = "m1"
            format = "0"
            senderId = "100001"
            receiverId = "100000"
            key = "hello"
            extra = MessageExtra().apply { senderName = "Ann" }
        }.asDbMode()

        Db.execute { insertMessage(message) }

        val stored = Db.execute { getMessageByMid("m1") }!!
        assertEquals("100001", stored.senderId)
        // The key set on the message comes back inside content, which is cast to
        // AllMessageContent.
        assertEquals("hello", (stored.content as AllMessageContent).key)
        assertEquals("Ann", stored.extra.senderName)
        // A mid that was never stored must yield null, not an exception.
        assertNull(Db.execute { getMessageByMid("m2") })
    }
}
