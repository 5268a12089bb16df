/*
 * Opens the friend circle from the Discover tab and checks a like and a text post against
 * TestBackend. friends logs me in and befriends another account, post adds an article to the
 * backend, and feed clicks the Discover tab's friend-circle item and takes the screen it starts.
 * Results are read back from the backend's article list rather than from the screen.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.view.View
import android.widget.TextView
import android.widget.EditText
import backend.ArticleRecord
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.discover
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.open
import lxtx.im.runServices
import lxtx.im.textView
import lxtx.im.views
import lxtx.im.waitTimed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivity

/** The friend circle, from the Discover tab. */
@RunWith(RobolectricTestRunner::class)
class FriendCircleTest {
    private val backend = TestBackend.backend

    @Test
    fun `the feed shows a friend's post and a like on it reaches the backend`() {
        val (me, friend) = friends(PHONE_55, PHONE_55_FRIEND)
        val post = post(friend, "sunny day")

        val feed = feed()
        waitTimed { feed.textView("sunny day") }
        // The first shown praise button belongs to the only post in this feed.
        views(feed.window.decorView) { it.id == R.id.item_friend_circle_tv_praise && it.isShown }.first().performClick()
        runServices()

        // The like is stored as an entry in the post's comments list, with my account on it.
        waitTimed { post.comments.firstOrNull() }
        assertEquals(me, post.comments.single().account)
    }

    @Test
    fun `a text posted from the feed's camera button is published, an empty one is not`() {
        val me = logIn(PHONE_56)
        val feed = feed()
        // A long click opens the send screen for a text post.
        feed.navBar.right.getChildAt(0).performLongClick()
        val send = next<SendFriendCircleActivity>(feed)

        send.navBar.right.getChildAt(0).performClick()
        // Half a second for a publish that must not happen with an empty text.
        idle(500)
        assertTrue(backend.articles.articles.none { it.author == me })

        send.findViewById<EditText>(R.id.send_friend_et_content)!!.setText("first post")
        send.navBar.right.getChildAt(0).performClick()
        // takeIf yields null until the screen finishes, so this waits for the send screen to close
        // after publishing.
        waitTimed { send.isFinishing.takeIf { it } }
        // single fails if the empty send published something as well.
        assertEquals("first post", backend.articles.articles.single { it.author == me }.content)
    }

    private fun friends(phone: String, friendPhone: String): Pair<backend.Account, backend.Account> {
        val me = logIn(phone)
        val friend = TestBackend.registered(friendPhone, "abc123")
        backend.friends.befriend(me, friend)
        return me to friend
    }

    private fun post(author: backend.Account, text: String) =
        ArticleRecord("M$text", author, text, "1", emptyList(), System.currentTimeMillis()).also { backend.articles.articles.add(it) }

    /** The feed, as the Discover tab's friend-circle item opens it. */
    private fun feed(): FriendCircleActivity {
        val tab = discover()
        views(tab.window.decorView) { it.id == R.id.find_layout_friend_circle }.first().performClick()
        return next(tab)
    }

    private companion object {
        const val PHONE_55 = "13880000001"
        const val PHONE_55_FRIEND = "13880000002"
        const val PHONE_56 = "13880000003"
        const val PHONE_59 = "13880000006"
        const val PHONE_59_FRIEND = "13880000007"
    }
}
