/*
 * Tests the group info screen and the screens it leads to, all against TestBackend. A plain member
 * reads the member count, pins the group and leaves it. The owner renames the group and sets its
 * introduction through the edit and rename screens, removes a picked member, and adds a befriended
 * account. Each test builds its group straight in the backend with group(), logs in as one
 * account, and opens a screen from its Creator intent. It then clicks through with the shared
 * helpers (footerView, next, clickText, clickDialog, runCommonServices) and polls backend state
 * with waitFor until each change lands.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import backend.Account
import backend.Group
import backend.TestBackend
import lxtx.im.PASSWORD
import lxtx.im.app.R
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
import vector.view.scrollableView.GroupListScrollableView

/**
 * The group info page the group chat opens (members, pin, leave), editing the
 * group's name and introduction from it, and removing or adding a member.
 */
@RunWith(RobolectricTestRunner::class)
class GroupInfoTest {
    private val backend = TestBackend.backend

    /** A group of [owner] with two more members. */
    private fun group(owner: Account, first: String, second: String): Group = backend.groups.create(owner, "Friends",
        listOf(TestBackend.registered(first, PASSWORD).apply { name = "Bob" }, TestBackend.registered(second, PASSWORD).apply { name = "Cid" }))

    /**
     * Opens the info screen the way the group chat does, passing the group's id, name and
     * yxGroupId through GroupInfoActivityCreator.
     */
    private fun info(group: Group): GroupInfoActivity = Robolectric.buildActivity(GroupInfoActivity::class.java,
        GroupInfoActivityCreator.newIntent(RuntimeEnvironment.getApplication(), group.groupId, group.name, group.yxGroupId)).setup().get()

    @Test
    fun `a member sees the members, pins the group and leaves it`() {
        val owner = TestBackend.registered("13850000011", PASSWORD)
        val group = group(owner, "13850000012", "13850000013")
        // Logs in as the account group() registered as Bob, so the page is seen by a plain member
        // rather than the owner.
        val me = logIn("13850000012", "Bob")
        val page = info(group)

        // Row 1 holds the members title. Scrolling to it on every try lets the RecyclerView bind
        // it, and an empty title means the group's data has not arrived yet.
        val members = waitFor {
            idle(50)
            page.recyclerView.scrollToPosition(1)
            page.recyclerView.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.group_info_tv_title)?.takeIf { it.text.isNotEmpty() }
        }
        // The owner, Bob and Cid make three, so the title ends in "(3)".
        assertTrue(members.text.endsWith("(3)"))
        page.footerView<CheckBox>(R.id.group_info_cb_top).performClick()
        // The pin reaches the backend through CommonService starts that Robolectric only records,
        // so they are run here before polling.
        runCommonServices()
        // topGroups maps each account to the groups it pinned. takeIf turns false into null, so
        // waitFor keeps trying until the pin shows.
        waitFor { backend.groupSettings.topGroups[me]?.contains(group)?.takeIf { it } }
        page.footerView<TextView>(R.id.group_info_tv_exit).performClick()
        // Leaving asks for confirmation in a dialog first.
        clickDialog(page.getString(R.string.confirm))
        // The leave also goes through CommonService, so it is run the same way as the pin.
        runCommonServices()

        waitFor { (!group.isMember(me)).takeIf { it } }
        assertEquals(2, group.members.size)
    }

    @Test
    fun `the owner renames the group and gives it an introduction`() {
        val me = logIn("13850000021")
        val group = group(me, "13850000022", "13850000023")
        val page = info(group)
        // The footer with the edit action only exists once the list has rows.
        waitFor { page.recyclerView.adapter?.itemCount?.takeIf { it > 0 } }

        page.footerView<TextView>(R.id.group_info_tv_edit).performClick()
        val edit = next(page, GroupInfoEditActivity::class.java)
        edit.view<android.view.View>(R.id.group_edit_layout_name).performClick()
        val rename = next(edit, GroupRenameActivity::class.java)
        rename.view<EditText>(R.id.group_rename_et_name).setText("Hikers")
        rename.clickText(rename.getString(R.string.save))
        // Robolectric does not deliver results between activities built separately, so the edit
        // screen is handed the rename screen's result intent under the request it sent.
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(rename).resultIntent)
        edit.view<EditText>(R.id.group_edit_et_introduction).setText("we walk")
        // A single save on the edit screen sends both the new name and the introduction, and the
        // screen finishes once they are stored.
        edit.clickText(edit.getString(R.string.save))

        waitFor { edit.isFinishing.takeIf { it } }
        assertEquals("Hikers", group.name)
        assertEquals("we walk", group.introduction)
    }

    @Test
    fun `the owner removes a picked member`() {
        val me = logIn("13850000031")
        val group = group(me, "13850000032", "13850000033")
        // Bob is the first of the two members group() registered, looked up by country "CN" and
        // phone.
        val bob = backend.accounts.byPhone("CN", "13850000032")!!
        // TYPE_DELETE puts the member picker in removal mode.
        val picker = Robolectric.buildActivity(DeleteMemberActivity::class.java, DeleteMemberActivityCreator.newIntent(
            RuntimeEnvironment.getApplication(), group.groupId, DeleteMemberActivity.TYPE_DELETE, "")).setup().get()

        // The test relies on row 0 being Bob, the first member after the owner.
        picker.recyclerView.clickRow(0)
        // The confirm label carries the number picked, so one pick reads confirm + "(1)".
        picker.clickText(picker.getString(R.string.confirm) + "(1)")

        waitFor { picker.isFinishing.takeIf { it } }
        assertFalse(group.isMember(bob))
        // Only Cid is left beside me, in the order the members were added.
        assertEquals(listOf(me, backend.accounts.byPhone("CN", "13850000033")), group.members.keys.toList())
    }

    @Test
    fun `the owner adds a friend who is not in the group yet`() {
        val me = logIn("13850000141")
        val group = group(me, "13850000142", "13850000143")
        val dan = TestBackend.registered("13850000144", PASSWORD).apply { name = "Dan" }
        backend.friends.befriend(me, dan)
        val picker = Robolectric.buildActivity(AddGroupMemberActivity::class.java,
            AddGroupMemberActivityCreator.newIntent(RuntimeEnvironment.getApplication(), group.groupId)).setup().get()

        val list = picker.view<GroupListScrollableView>(R.id.scrollable_view).scrollable
        // Dan's row is picked once the list shows it (the confirm button comes on with a pick)
        val confirm = picker.view<TextView>(R.id.create_group_tv_confirm)
        // Dan is my only friend, so he is the first child of group 0. The row is clicked only
        // while confirm is still off, so once a pick turns it on no further click is made on a
        // later pass.
        waitFor {
            idle(50)
            val row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))
            if (!confirm.isEnabled && row >= 0 && list.childCount > row) list.performItemClick(list.getChildAt(row), row, 0)
            confirm.takeIf { it.isEnabled }
        }.performClick()

        waitFor { group.isMember(dan).takeIf { it } }
        // Three members plus Dan make four.
        assertEquals(4, group.members.size)
    }
}
