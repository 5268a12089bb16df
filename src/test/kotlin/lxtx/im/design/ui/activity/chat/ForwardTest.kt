/*
 * Drives the forward screen and the private-chat contact picker under Robolectric, against the
 * in-process TestBackend, and checks the results on the backend side. Each test logs in and
 * registers friends on the backend. The friend helper then runs the contact sync and blocks until
 * the friend is in the local Db, so that the ForwardContactsFrag on either screen has a row to
 * click. The forward test builds ForwardActivity from the intent that ForwardActivityCreator
 * started. It picks Cleo, then runs the queued services so that the send can reach the backend.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.runServices
import app.im.db.Db
import app.im.util.MessageUtil
import backend.Account
import backend.Attachment
import backend.TestBackend
import lxtx.im.service.CommonServiceCreator
import lxtx.im.design.ui.frag.ForwardContactsFrag
import lxtx.im.logIn
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import lxtx.im.model.User
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.support.v4.app.FragmentActivity

/** A message forwarded to a friend reaches him; a friend picked for a private chat is invited to it. */
@RunWith(RobolectricTestRunner::class)
class ForwardTest {
    /**
     * The tests use distinct phone numbers, so the accounts and messages each test looks for on
     * this backend stay apart from those of other tests.
     */
    private val backend = TestBackend.backend

    /** Each test signs in anew: the program's sign-out forgets the last user. */
    @Before
    fun signOut() = User.clear()

    @Test
    fun `a message forwarded to a friend reaches him`() {
        val me = logIn(PHONE_ME)
        val bob = TestBackend.registered(PHONE_BOB, "abc123")
        val cleo = friend(me, PHONE_CLEO, "Cleo")
        val text = Attachment("0", mapOf("key" to "pass it on"), sender = bob.account, receiver = me.account)
        backend.nim.send(me, text)
        // The message arrives asynchronously, so the test waits until it is stored locally under
        // its mid before turning it into a forward.
        val message = waitFor { Db.execute { getMessageByMid(text.mid) } }
        val app = RuntimeEnvironment.getApplication()
        // The creator starts the forward screen from the application context, so the activity is
        // built from the intent taken back through nextStartedActivity on the next line.
        ForwardActivityCreator.create(1).forwardMessages(arrayListOf(MessageUtil.transformForward(message))).get(app)
        val forward = Robolectric.buildActivity(ForwardActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        clickRow(waitFor { shown(contacts(forward), "Cleo").firstOrNull() })
        // The send runs in a service, so the queued services must run before the backend can hold
        // the forwarded message.
        runServices()

        // Filtering on both sender and receiver skips Bob's incoming message and anything earlier
        // tests left, keeping only what went to Cleo.
        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me && it.to == cleo.account } }
        assertTrue(sent.attachment.content.toString().contains("pass it on"))
        // Picking a contact both sends the message and closes the forward screen.
        assertTrue(forward.isFinishing)
    }

    @Test
    fun `a friend picked for a private chat is invited to it`() {
        val me = logIn("13820000034")
        val cleo = friend(me, "13820000035", "Cleo")
        val select = Robolectric.buildActivity(SelectEncryptContactsActivity::class.java).setup().get()

        clickRow(waitFor { shown(contacts(select), "Cleo").firstOrNull() })

        val intent = shadowOf(select).nextStartedActivity
        // The picker hands the chosen friend to the chat through these two extras, which the chat
        // reads when it is built from this intent.
        assertEquals(cleo.account, intent.getStringExtra("oppositeAccount"))
        assertTrue(intent.getBooleanExtra("isEncryptChat", false))
        Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        // Opening the chat with this intent is what invites Cleo. The test waits for a pending
        // message from me to her whose content carries action 7.
        waitFor { backend.nim.pending(cleo).firstOrNull { it.from == me.account && it.content.contains("\"action\":\"7\"") } }
    }

    /** A friend named [name], whom the contact sync stores. */
    private fun friend(me: Account, phone: String, name: String): Account {
        // Name is set on the registered account so that the pickers can find the friend's row by
        // that text.
        val friend = TestBackend.registered(phone, "abc123").apply { this.name = name }
        backend.friends.befriend(me, friend)
        // as the home screen starts it
        CommonServiceCreator.create(16).get(RuntimeEnvironment.getApplication())
        // Running the queued services lets the sync started above store the friend before the wait
        // below checks the Db.
        runServices()
        waitFor { Db.execute { findContact(friend.account) } }
        return friend
    }

    /**
     * The fragment and its view appear after setup, so the wait holds until the first
     * ForwardContactsFrag has a view to search.
     */
    private fun contacts(screen: FragmentActivity) =
        waitFor { screen.supportFragmentManager.fragments.filterIsInstance<ForwardContactsFrag>().firstOrNull()?.view }

    private companion object {
        const val PHONE_ME = "13820000031"
        const val PHONE_BOB = "13820000032"
        const val PHONE_CLEO = "13820000033"
    }
}
