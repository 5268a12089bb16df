/*
 * Has a friend send texts that contain a URL and follows the link span in the chat. A plain page
 * link must open AuthenticationActivity, whose web view last loaded that URL. A group invitation
 * link from the backend's group settings must open GroupDetailActivity. That page's join button
 * must make the user a member and then open ChatActivity for the group. Both tests find the
 * message by its leading words and click the first ClickableSpan in its text.
 */
package lxtx.im.design.ui.activity.chat

import android.text.Spanned
import android.text.style.ClickableSpan
import backend.Attachment
import android.widget.TextView
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.groupChat.GroupDetailActivity
import lxtx.im.design.ui.activity.AuthenticationActivity
import lxtx.im.closeScreens
import lxtx.im.logIn
import lxtx.im.started
import lxtx.im.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A link in a chat message opens its page, which loads that link; a group's invitation link opens the group. */
@RunWith(RobolectricTestRunner::class)
class ChatLinkTest {
    private val backend = TestBackend.backend

    @After
    fun closePage() = closeScreens()

    @Test
    fun `a link a friend sends opens a page that loads it`() {
        val me = logIn(PHONE)
        val friend = TestBackend.registered(PHONE_FRIEND, "abc123")
        backend.friends.befriend(me, friend)
        val chat = openChat(friend.account, "Bob")
        val link = backend.url + "pages/menu"
        backend.nim.send(me, Attachment("0", mapOf("key" to "our menu $link"), sender = friend.account, receiver = me.account))

        val text = waitShown({ chat.listView }, "our menu")
        // Polls until the shown text is a Spanned with a ClickableSpan; plain text or a text with
        // no span gives null and keeps the wait going.
        val span = waitFor { (text.text as? Spanned)?.getSpans(0, text.text.length, ClickableSpan::class.java)?.firstOrNull() }
        span.onClick(text)

        val page = started<AuthenticationActivity>()
        assertEquals(link, shadowOf(page.webView).lastLoadedUrl)
    }

    @Test
    fun `a group's invitation link a friend sends leads into the group once joined`() {
        val me = logIn(PHONE_JOIN)
        val friend = TestBackend.registered(PHONE_OWNER, "abc123")
        backend.friends.befriend(me, friend)
        // The group starts with only its owner, so the user can become a member only through the
        // link.
        val group = backend.groups.create(friend, "Hikers", emptyList())
        val link = backend.groupSettings.link(group)["inviteLink"]
        val chat = openChat(friend.account, "Bob")
        backend.nim.send(me, Attachment("0", mapOf("key" to "join us $link"), sender = friend.account, receiver = me.account))

        val text = waitShown({ chat.listView }, "join us")
        val span = waitFor { (text.text as? Spanned)?.getSpans(0, text.text.length, ClickableSpan::class.java)?.firstOrNull() }
        span.onClick(text)
        val detail = started<GroupDetailActivity>()
        // The detail page must show the group's name before the join button is clicked.
        waitFor { detail.findViewById<TextView>(R.id.item_chat_tv_name)!!.text.toString().takeIf { it == "Hikers" } }
        detail.findViewById<TextView>(R.id.group_tv_join)!!.performClick()

        waitFor { group.isMember(me).takeIf { it } }
        // The chat opened after joining must belong to the group, identified by the groupId held
        // in its view model.
        assertEquals(group.groupId, started<ChatActivity>().viewModel.chatData.imOppositeAccount)
    }

    private companion object {
        const val PHONE = "13990000031"
        const val PHONE_FRIEND = "13990000032"
        const val PHONE_JOIN = "13990000033"
        const val PHONE_OWNER = "13990000034"
    }
}
