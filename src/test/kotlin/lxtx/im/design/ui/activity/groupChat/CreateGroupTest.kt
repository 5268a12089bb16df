package lxtx.im.design.ui.activity.groupChat

import android.content.Intent
import android.widget.ExpandableListView
import android.widget.TextView
import backend.TestBackend
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vector.view.scrollableView.GroupListScrollableView

/** Friends picked on the contacts' "create group" screen become a group, named after them. */
@RunWith(RobolectricTestRunner::class)
class CreateGroupTest {
    private val backend = TestBackend.backend

    @Test
    fun `a picked friend and I become a new group named after the friend`() {
        val me = logIn(PHONE_ME)
        // The friend is named "Bob", which is both the text the picker row is found by and the
        // group name the test expects.
        val friend = TestBackend.registered(PHONE_FRIEND, PASSWORD).apply { name = "Bob" }
        backend.friends.befriend(me, friend)
        val picker = Robolectric.buildActivity(CreateGroupChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CreateGroupChatActivity::class.java)).setup().get()

        val list = picker.findViewById<GroupListScrollableView>(R.id.scrollable_view)!!.scrollable
        // The picker fills its list later, so this idles 50 ms on each try until the first child
        // of group 0 is laid out and shows "Bob". A negative flat position means that child is not
        // in the list yet, and the childCount check keeps getChildAt within the rows that exist.
        val row = waitFor { idle(50); list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)).takeIf { it >= 0 && list.childCount > it && "Bob" in lxtx.im.texts(list.getChildAt(it)) } }
        // Clicking the row is what picks the friend; 0 is passed as the row id.
        list.performItemClick(list.getChildAt(row), row, 0)
        picker.findViewById<TextView>(R.id.create_group_tv_confirm)!!.performClick()
        val naming = Robolectric.buildActivity(CreateNewGroupActivity::class.java,
            waitFor { shadowOf(picker).nextStartedActivity?.takeIf { it.component != null } }).setup().get()
        // The naming screen fills in the name from the picked members. With only Bob picked it
        // reads "Bob", and it stays empty until it has loaded.
        assertEquals("Bob", waitFor { naming.findViewById<TextView>(R.id.new_group_tv_name)!!.text.toString().takeIf { it.isNotEmpty() } })
        naming.findViewById<TextView>(R.id.new_group_tv_create)!!.performClick()

        // Creation finishes after the click, so this waits until the backend holds a group of
        // mine.
        val group = waitFor { backend.groups.groupsOf(me).firstOrNull() }
        assertEquals("Bob", group.name)
        // The members map keeps insertion order, so the creator comes first and the picked friend
        // second.
        assertEquals(listOf(me, friend), group.members.keys.toList())
        assertEquals(ChatActivity::class.java.name, waitFor { shadowOf(naming).nextStartedActivity?.takeIf { it.component != null } }.component?.className)
    }

    private companion object {
        const val PHONE_ME = "13850000001"
        const val PHONE_FRIEND = "13850000002"
    }
}
