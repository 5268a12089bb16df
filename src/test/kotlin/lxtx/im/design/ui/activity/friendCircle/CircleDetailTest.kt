/*
 * Writes friend-circle data straight into TestBackend and checks how the app shows it: a friend's
 * album, a post's detail and the comment notices. friends signs me in and befriends Bob, and post
 * adds an article record whose id is built from its text. album and feed open their screens the
 * way the app does and return the started activity. Screens are checked by collecting the
 * TextViews shown under the decor view and polling with waitTimed until the wanted texts appear;
 * closeScreens runs after each test.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.view.View
import android.widget.TextView
import app.im.db.Db
import backend.Account
import backend.ArticleComment
import backend.ArticleRecord
import backend.TestBackend
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.closeScreens
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivity
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.signIn
import lxtx.im.shown
import lxtx.im.design.ui.frag.FindFragment
import lxtx.im.started
import lxtx.im.views
import lxtx.im.waitTimed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** A post's detail, the comment notices and a friend's album. */
@RunWith(RobolectricTestRunner::class)
class CircleDetailTest {
    private val backend = TestBackend.backend

    @After
    fun close() = closeScreens()

    @Test
    fun `a friend's album, opened from his card, lists his posts only`() {
        val (me, bob) = friends("13970000101", "13970000102")
        post(bob, "album 59 one")
        post(bob, "album 59 two")
        post(me, "album 59 mine")

        val album = album(bob)

        // Waits for both of Bob's posts, then checks that my own post is absent from his album.
        val texts = waitTimed { shownTexts(album).takeIf { "album 59 one" in it && "album 59 two" in it } }
        assertTrue("album 59 mine" !in texts)
    }

    @Test
    fun `a post tapped in the album opens its detail with its comments`() {
        val (_, bob) = friends("13970000111", "13970000112")
        val post = post(bob, "detail 57")
        // The comment goes straight into the post's list, so the detail screen must load it from
        // the backend; the post's time makes its id unique.
        post.comments.add(ArticleComment("C57-${post.time}", post, bob, "3", "first comment 57", null, post.time))
        val album = album(bob)

        // Finds the album row that contains the post's text and clicks the row itself rather than
        // the text.
        views(waitTimed { album.textView("detail 57") }.rootView) {
            it.id == R.id.item_album_child_layout && views(it) { v -> (v as? TextView)?.text == "detail 57" }.isNotEmpty()
        }.first().performClick()
        val detail = started<FriendCircleDetailActivity>()

        // The comment is matched as a substring, since its view may carry more words.
        waitTimed { shownTexts(detail).takeIf { "detail 57" in it && it.any { t -> "first comment 57" in t } } }
    }

    @Test
    fun `a friend's comment on my post is told in the feed and listed in the notices`() {
        val (me, bob) = friends("13970000121", "13970000122")
        val post = post(me, "notice 58")
        val feed = feed()
        waitTimed { feed.textView("notice 58") }

        comment(bob, post, "nice 58")
        // the notice comes through IM and is told above the feed
        val told = String.format(feed.getString(R.string.friend_circle_comment_new), 1)
        // With one new comment, the notice is the format string filled with 1; the click goes to
        // the text's parent view.
        waitTimed { feed.textView(told) }.let { it.parent as View }.performClick()
        val notices = started<CommentMessageActivity>()

        waitTimed { shownTexts(notices).takeIf { "nice 58" in it } }
    }

    private fun friends(phone: String, friendPhone: String): Pair<Account, Account> {
        val me = signIn(phone)
        val friend = TestBackend.registered(friendPhone, PASSWORD).apply { name = "Bob" }
        backend.friends.befriend(me, friend)
        return me to friend
    }

    /**
     * The id is "M" plus the text, so two posts with the same text in one backend share an id.
     */
    private fun post(author: Account, text: String) =
        ArticleRecord("M$text", author, text, "1", emptyList(), System.currentTimeMillis()).also { backend.articles.articles.add(it) }

    /** The feed, as the Discover tab's friend-circle item opens it. */
    private fun feed(): FriendCircleActivity {
        shown(FindFragment()).view!!.findViewById<View>(R.id.find_layout_friend_circle)!!.performClick()
        return started()
    }

    /** [friend]'s album, from his card. */
    private fun album(friend: Account): PersonalAlbumActivity {
        // Starts Bob's card by his account through the creator, then takes the activity it
        // started.
        SingleFriendInfoActivityCreator.create(friend.account).get(RuntimeEnvironment.getApplication())
        val card = started<SingleFriendInfoActivity>()
        // the album takes the name, which may come after the album row shows
        val name = card.findViewById<TextView>(R.id.single_info_tv_name)!!
        // Clicks the album row only once the row is shown and the card carries Bob's name.
        waitTimed { card.findViewById<View>(R.id.single_info_layout_album)!!.takeIf { it.isShown && name.text == friend.name } }.performClick()
        return started()
    }

    /** [who] comments on [post] through the backend, as his own app would. */
    private fun comment(who: Account, post: ArticleRecord, text: String) {
        // Logs Bob in on the backend, so his userToken is accepted by the request below.
        backend.accounts.login(who)
        // Both values are form-encoded, so "nice 58" travels as nice+58.
        val query = "articleId=${URLEncoder.encode(post.articleId, "UTF-8")}&content=${URLEncoder.encode(text, "UTF-8")}"
        val connection = URL("${backend.url}api/v1/comment/publish?$query").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("access-token", who.userToken)
        // Reading the body sends the request and waits for the reply; an error status makes the
        // read throw, which fails the test.
        connection.inputStream.use { it.readBytes() }
    }

    private fun shownTexts(activity: android.app.Activity) =
        views(activity.window.decorView) { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Returns the first shown TextView whose text equals [text] exactly, or null, so that
     * waitTimed keeps polling.
     */
    private fun android.app.Activity.textView(text: String): TextView? =
        views(window.decorView) { it is TextView && it.text.toString() == text && it.isShown }.firstOrNull() as TextView?
}
