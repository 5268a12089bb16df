/*
 * Accepts a pending friend request through the contacts UI and checks both the backend friendship
 * and the list row. The request goes in TestBackend from Bob to me. The contacts fragment's friend
 * list then leads to the new-friends list and on to its accept screen. The test waits on row 1 of
 * that list, whose added marker must turn visible, and closeScreens runs after each test.
 */
package lxtx.im.design.ui.activity.contacts

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.TestBackend
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.closeScreens
import lxtx.im.design.ui.frag.contacts.FriendFrag
import lxtx.im.design.ui.frag.ContactFrag
import lxtx.im.row
import lxtx.im.shown
import lxtx.im.signIn
import lxtx.im.started
import lxtx.im.views
import lxtx.im.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new friend request, accepted from the contacts' new-friends list. */
@RunWith(RobolectricTestRunner::class)
class NewFriendsTest {
    private val backend = TestBackend.backend

    @After
    fun close() = closeScreens()

    @Test
    fun `a friend request accepted from the list makes both friends and the row shows it accepted`() {
        val me = signIn("13970000001")
        val bob = TestBackend.registered("13970000002", PASSWORD).apply { name = "Bob" }
        // Made before the contacts fragment is shown, so the list can load it with its
        // verification text.
        backend.friends.request(bob, me, "hi, Bob here")
        val contacts = shown(ContactFrag())
        val friends = waitFor { contacts.childFragmentManager.fragments.filterIsInstance<FriendFrag>().firstOrNull()?.view }

        friends.findViewById<View>(R.id.contacts_head_layout_new_friend)!!.performClick()
        val list = started<NewFriendsListActivity>()
        val recycler = views(list.window.decorView).filterIsInstance<RecyclerView>().first()
        // Waits until the recycler has laid out row 1; if the list stays short, this times out.
        waitFor { row(recycler, 1) }.performClick()
        val accept = started<AcceptFriendActivity>()
        assertEquals("hi, Bob here", accept.findViewById<TextView>(R.id.add_et_verification)!!.text.toString().trim())
        accept.findViewById<View>(R.id.btn_add)!!.performClick()

        // Waits for both the row's added marker and the backend friendship, since either may come
        // first.
        val done = waitFor { row(recycler, 1)?.findViewById<View>(R.id.contacts_new_friend_tv_added)?.takeIf { it.visibility == View.VISIBLE && backend.friends.areFriends(me, bob) } }
        // Friendship is checked in both directions, and the list still holds two items after the
        // accept.
        assertTrue(done.isShown && backend.friends.areFriends(bob, me) && recycler.adapter!!.itemCount == 2)
    }
}
