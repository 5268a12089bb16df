/*
 * Tests the contacts side of the app against the test backend, with each test signing in its own
 * number and closing its screens afterwards. Friend lists come from the local Db, so tests call
 * startUp and wait for the contacts there before showing ContactFrag or the search page. The phone
 * contacts page reads AddressBook, a provider with fixed rows. Adding friends and setting remarks
 * go through the number search on AddFriendWaysActivity and then the profile it starts, with
 * started and startedIntent picking up each next screen and the backend checked for the result.
 */
package lxtx.im.design.ui.frag

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import backend.Account
import backend.TestBackend
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.design.ui.activity.FriendListSearchActivity
import lxtx.im.design.ui.activity.FriendListSearchActivityCreator
import lxtx.im.design.ui.activity.MainActivity
import org.junit.After
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.design.ui.activity.chat.ModifyRemarkActivity
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivity
import lxtx.im.design.ui.activity.contacts.AcceptFriendActivity
import lxtx.im.design.ui.activity.contacts.AddFriendActivity
import lxtx.im.design.ui.activity.contacts.AddFriendWaysActivity
import lxtx.im.design.ui.activity.contacts.NewFriendsListActivity
import lxtx.im.design.ui.activity.contacts.PersonalCardActivity
import lxtx.im.design.ui.frag.contacts.FriendFrag
import lxtx.im.design.ui.frag.contacts.MobileContactFrag
import lxtx.im.signIn
import lxtx.im.clickText
import lxtx.im.nextStarted
import lxtx.im.shown
import lxtx.im.startUp
import lxtx.im.started
import lxtx.im.startedIntent
import lxtx.im.texts
import lxtx.im.views
import lxtx.im.waitFor
import lxtx.im.closeScreens
import lxtx.im.opened
import lxtx.im.row
import app.im.db.Db
import lxtx.im.model.Contacts
import lxtx.im.design.viewModel.contacts.MobileContactItem
import lxtx.im.model.User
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
import java.io.ByteArrayOutputStream

/**
 * Browsing the contacts, the phone's contacts, searching, adding a friend,
 * a user's profile and my QR card.
 */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val backend = TestBackend.backend

    /**
     * Closes the screens each test opened, so none of them carries into the next test.
     */
    @After
    fun close() = closeScreens()

    @Test
    fun `the friends tab lists a friend and a tap opens the chat with him`() {
        val me = signIn("13840000001")
        val bob = friendOf(me, "13840000002", "Bob")
        // Waits for one friend in the local contacts before the friends tab is shown.
        val friends = contactsPage<FriendFrag>(0, friends = 1)

        val list = friends.scrollableView.scrollable
        assertEquals("Bob", (list.expandableListAdapter.getChild(0, 0) as Contacts).name)
        // Taps the first child of the first group through its flat position, as a user's tap on
        // the row would.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0)

        assertEquals(bob.account, startedIntent<ChatActivity>().getStringExtra("oppositeAccount"))
    }

    @Test
    fun `the phone contacts tab finds a registered friend and invites the rest by SMS`() {
        signIn("13840000011")
        TestBackend.registered("13840000012", PASSWORD).apply { name = "Bob" }
        // Registers AddressBook under the contacts authority, so the phone contacts page reads its
        // two rows. The permission grant lets the page query it.
        Robolectric.setupContentProvider(AddressBook::class.java, "com.android.contacts")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val mobile = contactsPage<MobileContactFrag>(2)

        val list = mobile.scrollableView.scrollable
        // The list has two groups once the phone book has been matched against the backend.
        waitFor { list.expandableListAdapter?.takeIf { it.groupCount == 2 } }
        // the registered section with Bob, then the one inviting Carol
        assertEquals("Bob", (list.expandableListAdapter.getChild(0, 0) as MobileContactItem).user?.name)
        assertEquals(null, (list.expandableListAdapter.getChild(1, 0) as MobileContactItem).user)
        // Tapping Carol, who is not registered, must start an SMS intent to her number.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0)

        val sms = waitFor { nextStarted()?.takeIf { it.action == Intent.ACTION_SENDTO } }
        assertEquals("smsto:$UNREGISTERED", sms.dataString)
    }

    @Test
    fun `searching the friends by a part of the name opens the chat with the one found`() {
        val me = signIn("13840000021")
        val bob = friendOf(me, "13840000022", "Bobby")
        friendOf(me, "13840000023", "Carl")
        val app = RuntimeEnvironment.getApplication()
        // startUp loads the contacts into the local Db, and the search then waits for both friends
        // to be there.
        startUp(16)
        waitFor { Db.query { it.getContacts(User.get().account) }.takeIf { it.size == 2 } }
        val search = opened(Robolectric.buildActivity(FriendListSearchActivity::class.java, FriendListSearchActivityCreator.newIntent(app)).setup())

        // Row 0 of the search page's list holds the search field, and the results start at row 1.
        row(recycler(search), 0)!!.findViewById<EditText>(R.id.search_et_search)!!.setText("Bob")
        val found = waitFor { row(recycler(search), 1)?.takeIf { "Bobby" in texts(it) } }
        // Bobby matches "Bob" and Carl does not, so only Bobby shows of the two names.
        assertEquals(listOf("Bobby"), texts(recycler(search)).filter { it == "Bobby" || it == "Carl" })
        found.performClick()

        assertEquals(bob.account, startedIntent<ChatActivity>().getStringExtra("oppositeAccount"))
    }

    @Test
    fun `a friend found by phone is sent a request with a note, which reaches him`() {
        val me = signIn("13840000031")
        val bob = TestBackend.registered("13840000032", PASSWORD).apply { name = "Bob" }
        val ways = opened(Robolectric.buildActivity(AddFriendWaysActivity::class.java).setup())

        search(ways, bob.telephone)
        val info = started<SingleFriendInfoActivity>()
        // Waits for the add button to become visible before tapping it.
        val add = waitFor { info.findViewById<View>(R.id.single_info_btn_add)!!.takeIf { it.visibility == View.VISIBLE } }
        add.performClick()
        val request = started<AddFriendActivity>()
        request.findViewById<EditText>(R.id.add_et_verification)!!.setText("Ann from the club")
        request.findViewById<View>(R.id.btn_add)!!.performClick()

        // Sending the request goes back to MainActivity. The note must be pending for Bob while
        // the two are not yet friends.
        startedIntent<MainActivity>()
        assertTrue(backend.nim.pending(bob).any { it.from == me.account && "Ann from the club" in it.content })
        assertFalse(backend.friends.areFriends(me, bob))
    }

    @Test
    fun `looking for my own number or an unknown one opens no profile`() {
        val me = signIn("13840000041")
        val ways = opened(Robolectric.buildActivity(AddFriendWaysActivity::class.java).setup())

        // Each reset clears earlier toasts, so the toast waited for is the one this search raised.
        ShadowToast.reset()
        search(ways, me.telephone)
        assertEquals(ways.getString(R.string.can_not_add_self_as_friend), waitFor { ShadowToast.getTextOfLatestToast() })
        ShadowToast.reset()
        search(ways, "13840009999")
        assertEquals(ways.getString(R.string.add_friend_not_found), waitFor { ShadowToast.getTextOfLatestToast() })
        // Drains every started intent, and none of them may be the profile page.
        assertTrue(generateSequence { nextStarted() }.none { it.component?.className == SingleFriendInfoActivity::class.java.name })
    }

    @Test
    fun `a friend's profile offers the chat and takes a remark`() {
        val me = signIn("13840000061")
        val bob = friendOf(me, "13840000062", "Bob")
        val ways = opened(Robolectric.buildActivity(AddFriendWaysActivity::class.java).setup())

        search(ways, bob.telephone)
        val info = started<SingleFriendInfoActivity>()
        val add = info.findViewById<View>(R.id.single_info_btn_add)!!
        // For a friend, the chat button shows and the add button hides. Waiting for both keeps the
        // check from passing on a page that has only half loaded.
        waitFor { info.findViewById<View>(R.id.single_info_btn_chat)!!.takeIf { it.visibility == View.VISIBLE && add.visibility != View.VISIBLE } }
        assertEquals(View.GONE, add.visibility)
        info.findViewById<View>(R.id.single_info_layout_remark)!!.performClick()
        val remark = started<ModifyRemarkActivity>()
        remark.findViewById<EditText>(R.id.modify_remark_et_input)!!.setText("Bobby")
        clickText(remark, remark.getString(R.string.save))

        waitFor { remark.isFinishing.takeIf { it } }
        // The remark is saved in the backend as mine, about Bob.
        assertEquals("Bobby", backend.friends.remark(me, bob))
    }

    @Test
    fun `a friend found by the remark I gave him shows his own picture`() {
        val me = signIn("13840000081")
        val bob = friendOf(me, "13840000082", "Bob")
        // An 8 by 8 PNG made in memory is stored in the backend's files as Bob's avatar, and his
        // avatarUrl is pointed at it.
        val picture = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        bob.avatarUrl = backend.url + backend.files.store("bob.png", "image/png", picture, "avatar", bob).path
        val ways = opened(Robolectric.buildActivity(AddFriendWaysActivity::class.java).setup())
        search(ways, bob.telephone)
        val info = started<SingleFriendInfoActivity>()
        waitFor { info.findViewById<View>(R.id.single_info_btn_chat)!!.takeIf { it.visibility == View.VISIBLE } }
        info.findViewById<View>(R.id.single_info_layout_remark)!!.performClick()
        val remark = started<ModifyRemarkActivity>()
        remark.findViewById<EditText>(R.id.modify_remark_et_input)!!.setText("Bobby")
        clickText(remark, remark.getString(R.string.save))
        waitFor { remark.isFinishing.takeIf { it } }
        startUp(16)
        // Waits until the reloaded local contact carries the remark, so that the search can find
        // Bob by it.
        waitFor { Db.query { it.getContacts(User.get().account) }.singleOrNull()?.takeIf { it.remarkName == "Bobby" } }
        val search = opened(Robolectric.buildActivity(FriendListSearchActivity::class.java, FriendListSearchActivityCreator.newIntent(RuntimeEnvironment.getApplication())).setup())

        row(recycler(search), 0)!!.findViewById<EditText>(R.id.search_et_search)!!.setText("Bobby")
        val found = waitFor { row(recycler(search), 1)?.takeIf { "Bobby" in texts(it) } }

        // his picture, loaded from the server, takes the place of the default head
        val avatar = found.findViewById<ImageView>(R.id.contacts_frag_iv_avatar)!!
        // Robolectric's drawable shadow tells which resource a drawable came from. Any source
        // other than the default head means the loaded picture is shown.
        waitFor { avatar.drawable?.takeIf { shadowOf(it).createdFromResId != R.drawable.ic_default_user_head_portrait_new } }
    }

    @Test
    fun `my card shows a QR code of my card address`() {
        signIn("13840000071")
        val me = shown(MeFrag())
        waitFor { me.view!!.findViewById<View>(R.id.me_head_iv_code) }.performClick()

        val card = started<PersonalCardActivity>()
        val name = card.findViewById<TextView>(R.id.personal_card_tv_name)!!
        // Waits for both the QR drawable and the name. The name expected is the one the signed-in
        // account carries.
        waitFor { card.findViewById<ImageView>(R.id.personal_card_iv_qr)!!.drawable?.takeIf { name.text.isNotEmpty() } }
        assertEquals("Ann", name.text.toString())
    }

    /** A phone book with a registered number and one that is not. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers every query, whatever the uri or selection, with the same two rows. Bob's number
         * is written with spaces, yet the test expects it to be matched to his registered
         * 13840000012.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf("display_name", "contact_id", "data1")).apply {
                addRow(arrayOf("Bob", "1", "138 4000 0012"))
                addRow(arrayOf("Carol", "2", UNREGISTERED))
            }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes are ignored, so no row is ever added or changed.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Registers the phone under the given name and makes it my friend in the backend.
     */
    private fun friendOf(me: Account, phone: String, name: String): Account =
        TestBackend.registered(phone, PASSWORD).apply { this.name = name }.also { backend.friends.befriend(me, it) }

    /** The contacts tab's page of type [T], after a tap on its tab, with the friends loaded as the home screen does. */
    private inline fun <reified T : Fragment> contactsPage(tab: Int, friends: Int = 0): T {
        // The tab row's children are taken in order: in these tests, 0 is the friends tab and 2 is
        // the phone contacts tab.
        startUp(16)
        waitFor { Db.query { it.getContacts(User.get().account) }.takeIf { it.size >= friends } }
        val contacts = shown(ContactFrag())
        contacts.view!!.findViewById<ViewGroup>(R.id.contact_layout_tab)!!.getChildAt(tab).performClick()
        // The child page exists only after the tab tap, and its view only a little later, hence
        // the wait.
        return waitFor { contacts.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }
    }

    private fun search(ways: AddFriendWaysActivity, number: String) {
        ways.findViewById<EditText>(R.id.add_ways_et_search)!!.setText(number)
        ways.findViewById<View>(R.id.add_ways_tv_search)!!.performClick()
    }

    /**
     * The first RecyclerView in the window's view tree.
     */
    private fun recycler(activity: Activity): RecyclerView = views(activity.window.decorView).filterIsInstance<RecyclerView>().first()

    private companion object {
        // Carol's number, which is absent from the backend.
        const val UNREGISTERED = "13840009998"
    }
}
