package lxtx.im.design.ui.activity.chat

import android.app.Activity
import app.im.db.Db
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.clickText
import lxtx.im.logIn
import lxtx.im.startUp
import lxtx.im.waitFor
import lxtx.im.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 23: a friend's card sent from the chat's "+" panel. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val backend = TestBackend.backend

    @Test
    fun `a friend's card picked from the contacts reaches the chat partner`() {
        val me = logIn("13894000001")
        val bob = TestBackend.registered("13894000002", "abc123").apply { name = "Bob" }
        val cleo = TestBackend.registered("13894000003", "abc123").apply { name = "Cleo" }
        backend.friends.befriend(me, bob)
        backend.friends.befriend(me, cleo)
        startUp(16)
        waitFor { Db.execute { findContact(cleo.account) } }
        val chat = openChat(bob.account, "Bob")

        chat.findViewById<android.view.View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_id_card))
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        val select = Robolectric.buildActivity(SelectContactsActivity::class.java, pick).setup().get()
        clickRow(waitFor { shown(select.window.decorView, "Cleo").firstOrNull() })
        ShadowDialog.getLatestDialog().window!!.decorView.withText(chat.getString(R.string.confirm))!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).resultIntent)
        runServices()

        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me && it.to == bob.account } }
        assertEquals("24", sent.attachment.format)
        assertTrue(sent.attachment.content.toString().contains(cleo.account))
    }
}
