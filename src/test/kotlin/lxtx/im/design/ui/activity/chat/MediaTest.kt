/*
 * Sends media from the chat's "+" panel and checks what reaches the backend. For a picture, the
 * test fakes the album's answer by delivering a ChoicePhoto list as the chat's activity result.
 * Services run repeatedly until the upload is answered and the send goes out. For a card, the real
 * SelectContactsActivity is built from the chat's request, a contact is picked and confirmed, and
 * its result is routed back to the chat. The failed-upload case points at a file that does not
 * exist and expects a failure mark with nothing on the backend.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.runServices
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import app.im.db.Db
import backend.TestBackend
import lib.chat.model.ChoicePhoto
import lxtx.im.app.R
import lxtx.im.design.ui.frag.PhotosFrag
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
import java.io.File
import java.io.FileOutputStream

/** A picture from the album and a friend's card, sent from the chat's "+" panel; a failed upload. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val backend = TestBackend.backend

    @Test
    fun `a picture picked in the album is uploaded and reaches the chat partner`() {
        val (me, bob, chat) = chatWithBob("13894000011", "13894000012")
        // A real 40 by 30 PNG is written to disk because the upload reads the file; its width
        // later shows up as "ow":"40" in the content.
        val picture = File.createTempFile("beach", ".png").apply {
            FileOutputStream(this).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        chat.findViewById<android.view.View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_photo))
        val pick = shadowOf(chat).nextStartedActivityForResult
        // The album picker must be started with request code 1; the test then answers in its
        // place.
        assertEquals(1, pick.requestCode)
        val photo = ChoicePhoto().apply { url = picture.path; choice = true }
        // The chat reads the chosen photos back as a list of ChoicePhoto under PhotosFrag.RESULT,
        // each marked as chosen.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra(PhotosFrag.RESULT, arrayListOf(photo)))

        // the send service starts once the upload is answered
        val sent = waitFor { runServices(); backend.messages.all().lastOrNull { it.from == me && it.to == bob.account } }
        assertEquals("1", sent.attachment.format)
        // single fails if the upload stored no file, or more than one, for me.
        val stored = backend.files.all().single { it.owner == me }
        // The message must point at the stored path on the backend, not at the local temp file.
        assertTrue(sent.attachment.content.toString().contains(stored.path))
        assertTrue(sent.attachment.content.toString().contains("\"ow\":\"40\""))
    }

    @Test
    fun `a friend's card picked from the contacts reaches the chat partner`() {
        val me = logIn("13894000001")
        val bob = TestBackend.registered("13894000002", "abc123").apply { name = "Bob" }
        val cleo = TestBackend.registered("13894000003", "abc123").apply { name = "Cleo" }
        backend.friends.befriend(me, bob)
        backend.friends.befriend(me, cleo)
        // The start-up services run the contact sync, and waiting on findContact makes sure Cleo
        // is stored before the card picker lists contacts.
        startUp(16)
        waitFor { Db.execute { findContact(cleo.account) } }
        val chat = openChat(bob.account, "Bob")

        chat.findViewById<android.view.View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_id_card))
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        val select = Robolectric.buildActivity(SelectContactsActivity::class.java, pick).setup().get()
        // The contacts load after setup, so the wait searches the whole window until Cleo's row
        // shows.
        clickRow(waitFor { shown(select.window.decorView, "Cleo").firstOrNull() })
        // Picking a contact asks for confirmation in a dialog, and only its confirm button sets
        // the picker's result.
        ShadowDialog.getLatestDialog().window!!.decorView.withText(chat.getString(R.string.confirm))!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        // The picker's own result is passed on to the chat under the intent the chat started it
        // with.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).resultIntent)
        runServices()

        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me && it.to == bob.account } }
        // The card goes out as format 24 carrying Cleo's account.
        assertEquals("24", sent.attachment.format)
        assertTrue(sent.attachment.content.toString().contains(cleo.account))
    }

    @Test
    fun `a picture whose upload fails shows as failed and reaches no one`() {
        val (me, bob, chat) = chatWithBob("13894000021", "13894000022")

        chat.findViewById<android.view.View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_photo))
        val pick = shadowOf(chat).nextStartedActivityForResult
        // the picked file is gone before its upload
        val photo = ChoicePhoto().apply { url = File(System.getProperty("java.io.tmpdir"), "gone.png").path; choice = true }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra(PhotosFrag.RESULT, arrayListOf(photo)))

        // The wait holds until the row's failure mark is shown, since the failure comes after the
        // upload attempt.
        waitFor { chat.findViewById<android.view.View>(R.id.item_chat_iv_send_fail)?.takeIf { it.isShown } }
        // Nothing from me reaches Bob on the backend when the upload fails.
        assertTrue(backend.messages.all().none { it.from == me && it.to == bob.account })
    }
}
