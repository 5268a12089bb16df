/*
 * Opens a received picture full screen and saves it with a long press. A 40 by 30 PNG is stored on
 * the backend as Bob's file and sent to me as a format 1 attachment pointing at it. The test
 * clicks the picture once it is visible in the chat and builds PreviewAllPhotosActivity from the
 * started intent. It long-presses the image and then polls the DCIM directory until exactly one
 * file there decodes with a non-zero size, which must match the original size.
 */
package lxtx.im.design.ui.activity.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.closeScreens
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.nextStarted
import lxtx.im.opened
import lxtx.im.runServices
import lxtx.im.views
import lxtx.im.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

/** A friend's picture, tapped in the chat, opens full screen, and a long press saves it to the device. */
@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    private val backend = TestBackend.backend

    @After
    fun close() = closeScreens()

    @Test
    fun `a friend's picture opens full screen and a long press saves it downloaded to the album`() {
        val me = logIn("13894100001")
        val bob = TestBackend.registered("13894100002", "abc123").apply { name = "Bob" }
        backend.friends.befriend(me, bob)
        // The PNG bytes are generated in memory so that the saved copy can be compared by its
        // size.
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Bob owns the stored file, and its path goes into both image fields of the message.
        val stored = backend.files.store("beach20.png", "image/png", bytes, "1", bob)
        val chat = openChat(bob.account, "Bob")
        val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        album.mkdirs() // there on a device
        // The size fields in the message match the 40 by 30 bitmap.
        backend.nim.send(me, Attachment("0", mapOf("image" to stored.path, "thumbnail" to stored.path, "ow" to "40", "oh" to "30",
            "tw" to "40", "th" to "30", "fileName" to "beach20.png", "imageSize" to bytes.size), format = "1", sender = bob.account, receiver = me.account))

        // Waits for a visible picture view in the list, because the image arrives and binds after
        // the message.
        val picture = waitFor { idle(200); views(chat.listView).firstOrNull { it.id == R.id.item_chat_iv_content && it.visibility == View.VISIBLE } }
        picture.performClick()
        idle()
        val preview = opened(Robolectric.buildActivity(PreviewAllPhotosActivity::class.java,
            waitFor { nextStarted()?.takeIf { it.component?.className == PreviewAllPhotosActivity::class.java.name } }).setup())
        waitFor { idle(200); views(preview.window.decorView).firstOrNull { it.id == R.id.preview_image_iv } }.performLongClick()
        // the copy saved in the album is the picture the stand-in served (read once it is written whole)
        val saved = waitFor {
            runServices(); idle(200)
            // inJustDecodeBounds reads only the size. A failed or zero-width decode counts as not
            // yet saved, and singleOrNull waits while the album holds no file or several.
            album.listFiles()?.singleOrNull()?.let { runCatching { BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(it.path, this) } }.getOrNull() }
                ?.takeIf { it.outWidth > 0 }
        }
        assertEquals(40 to 30, saved.outWidth to saved.outHeight)
    }
}
