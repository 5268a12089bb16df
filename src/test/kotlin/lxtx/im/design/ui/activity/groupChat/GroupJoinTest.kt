/*
 * Covers a group's QR card and the join page that a scanned group code opens. The QR test reads
 * the bitmap on GroupQRCodeActivity back with ZXing and checks that it carries the group id. The
 * join tests open AddGroupChatInfoActivity for a group the logged-in user is not in. They check
 * the membership and the chat that follows, or, when the group's join way set in
 * backend.groupSettings.joinWays turns the user away, the toast and the request that gets stored.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import backend.Account
import backend.Group
import backend.TestBackend
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The group's QR code from its info page, and joining a group from the page a
 * scanned group code opens; and how the group's join way lets a stranger in.
 */
@RunWith(RobolectricTestRunner::class)
class GroupJoinTest {
    private val backend = TestBackend.backend
    /**
     * A getter, so the current application is read each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Registers an owner and a member named Bob, and makes the group "Hikers" of the two.
     */
    private fun group(owner: String, member: String): Group = backend.groups.create(TestBackend.registered(owner, PASSWORD),
        "Hikers", listOf(TestBackend.registered(member, PASSWORD).apply { name = "Bob" }))

    private fun joinPage(group: Group): AddGroupChatInfoActivity = Robolectric.buildActivity(AddGroupChatInfoActivity::class.java,
        AddGroupChatInfoActivityCreator.newIntent(app, group.groupId, group.name)).setup().get()

    @Test
    fun `a member's group QR code names the group`() {
        val group = group("13850000091", "13850000092")
        // Logs in as the member, so the info page offers the QR code entry.
        logIn("13850000092", "Bob")
        val info = Robolectric.buildActivity(GroupInfoActivity::class.java,
            GroupInfoActivityCreator.newIntent(app, group.groupId, group.name, group.yxGroupId)).setup().get()
        waitFor { info.recyclerView.adapter?.itemCount?.takeIf { it > 0 } }

        info.footerView<TextView>(R.id.group_info_tv_qr_code).performClick()
        val card = next(info, GroupQRCodeActivity::class.java)

        assertEquals("Hikers", card.view<TextView>(R.id.group_qr_tv_name).text.toString())
        // The card draws the code after it opens, so this waits for a drawable. The code is then
        // read as the bitmap of a BitmapDrawable.
        val code = (waitFor { card.view<ImageView>(R.id.group_qr_iv_code).drawable } as BitmapDrawable).bitmap
        // getPixels fills one ARGB int per pixel, row after row with a stride of the width, which
        // is the layout RGBLuminanceSource reads.
        val pixels = IntArray(code.width * code.height).also { code.getPixels(it, 0, code.width, 0, 0, code.width, code.height) }
        // HybridBinarizer turns the luminance into black and white and MultiFormatReader tries
        // every format it knows. If no code is found, decode throws and the test fails.
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(code.width, code.height, pixels)))).text
        // The decoded text is the failure message, so a wrong code shows what it held.
        assertTrue(text, text.contains(group.groupId))
    }

    @Test
    fun `a stranger joins a group from its scanned code and its chat opens`() {
        val group = group("13850000101", "13850000102")
        val me = logIn("13850000103", "Dan")
        val page = joinPage(group)
        // Waits until the page has loaded the group and shows its name before joining.
        waitFor { page.view<TextView>(R.id.item_chat_tv_name).text.toString().takeIf { it == "Hikers" } }

        page.view<TextView>(R.id.group_tv_join).performClick()

        waitFor { group.isMember(me).takeIf { it } }
        // A successful join opens the group's chat.
        assertEquals(ChatActivity::class.java.name, waitFor { shadowOf(page).nextStartedActivity?.takeIf { it.component != null } }.component?.className)
    }

    @Test
    fun `a closed group turns a stranger away and an approved one takes a request`() {
        val closed = group("13850000111", "13850000112")
        val approved = group("13850000113", "13850000114")
        // The test expects type 0 to close the group and turn the user away with a "no new
        // members" toast.
        backend.groupSettings.joinWays[closed] = mapOf("type" to 0)
        // Type 3 with a question is expected to take a request that waits for a manager rather
        // than letting the user in.
        backend.groupSettings.joinWays[approved] = mapOf("type" to 3, "question" to "who?")
        val me = logIn("13850000115", "Dan")

        listOf(closed, approved).forEach { group ->
            val page = joinPage(group)
            waitFor { page.view<TextView>(R.id.item_chat_tv_name).text.toString().takeIf { it == "Hikers" } }
            idle(1000)
            page.view<TextView>(R.id.group_tv_join).performClick()
            // The toast text expected depends on which of the two groups the page is for.
            waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains(if (group == closed) "no new members" else "waits for a manager") } }
            assertFalse(group.isMember(me))
        }
        // Only the group that takes requests holds one from me, so the closed group stored none.
        assertEquals(listOf(approved), backend.groupSettings.requests.filter { it.account == me }.map { it.group })
    }
}
