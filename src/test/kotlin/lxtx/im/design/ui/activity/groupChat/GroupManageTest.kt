/*
 * Tests the screens an owner runs a group with, all against TestBackend. The owner mutes everyone,
 * sets a join way with a question and a right answer, makes a member a manager through the member
 * picker, and agrees to a join request from the notice list. The owner also posts an announcement,
 * and a plain member is shown to get none of these controls. The screens are given the viewer's
 * role as a string in their Creator intent: the owner tests pass "1" and the member test "3".
 * After each click the test polls the backend's group or groupSettings until the change shows.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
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
import org.robolectric.shadows.ShadowDialog

/**
 * Running a group as its owner (mute all), setting how people join, answering a
 * request to join and posting an announcement; and a plain member, who gets none of these controls.
 */
@RunWith(RobolectricTestRunner::class)
class GroupManageTest {
    private val backend = TestBackend.backend
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Makes a two-member group "Friends" of the owner and a new account named Bob.
     */
    private fun group(owner: Account, member: String): Group =
        backend.groups.create(owner, "Friends", listOf(TestBackend.registered(member, PASSWORD).apply { name = "Bob" }))

    @Test
    fun `the owner mutes everyone in the group`() {
        val me = logIn("13850000041")
        val group = group(me, "13850000042")
        val page = Robolectric.buildActivity(GroupManagementActivity::class.java,
            GroupManagementActivityCreator.newIntent(app, group.groupId, "1")).setup().get()

        page.view<CheckBox>(R.id.group_management_cb_shut_up).performClick()

        // The mute reaches the backend after the click, so this polls the group's mute flag.
        waitFor { group.mute.takeIf { it } }
        // The transfer entry is visible on this owner's screen.
        assertEquals(View.VISIBLE, page.view<TextView>(R.id.group_management_tv_transfer).visibility)
    }

    @Test
    fun `the owner asks who joins a question with a right answer`() {
        val me = logIn("13850000051")
        val group = group(me, "13850000052")
        val page = Robolectric.buildActivity(TheWayJoinGroupActivity::class.java,
            TheWayJoinGroupActivityCreator.newIntent(app, group.groupId, "1")).setup().get()
        // The screen opens with no-verify checked once it has loaded the current setting. The
        // choices below are made only after that.
        waitFor { page.view<RadioButton>(R.id.group_no_need_verify).isChecked.takeIf { it } }
        idle(1000)

        // Verification must be chosen before its sub-option, the right answer, can be picked.
        page.view<RadioButton>(R.id.group_tb_need_verify).performClick()
        page.view<RadioButton>(R.id.group_need_right_answer).performClick()
        page.view<EditText>(R.id.group_administrator_question).setText("who made this group?")
        page.view<EditText>(R.id.group_user_answer).setText("Bob")
        // Lets the typed text reach the screen's listeners before the state of confirm is checked.
        idle(1000)
        assertFalse(page.view<RadioButton>(R.id.group_no_need_verify).isChecked)
        assertTrue(page.view<TextView>(R.id.group_tv_confirm).isClickable)
        page.view<TextView>(R.id.group_tv_confirm).performClick()

        waitFor { page.isFinishing.takeIf { it } }
        val way = backend.groupSettings.joinWays[group]!!
        // The stored join way is expected to hold type 4 for a question with a right answer,
        // together with the question and answer as typed.
        assertEquals(listOf(4, "who made this group?", "Bob"), listOf(way["type"], way["question"], way["answer"]))
    }

    @Test
    fun `the owner of a group with no managers makes a member one`() {
        val me = logIn("13850000091")
        val group = group(me, "13850000092")
        val bob = backend.accounts.byPhone("CN", "13850000092")!!
        val page = Robolectric.buildActivity(GroupManagerActivity::class.java,
            GroupManagerActivityCreator.newIntent(app, group.groupId, me.account)).setup().get()

        // the add row is tapped once it shows on the screen
        waitFor { page.footerView<View>(R.id.group_layout_add).takeIf { it.isShown && it.width > 0 && it.height > 0 } }.performClick()
        // The add row opens the member picker, DeleteMemberActivity, to choose the new manager.
        val picker = next(page, DeleteMemberActivity::class.java)
        picker.recyclerView.clickRow(0)
        picker.clickText(picker.getString(R.string.confirm) + "(1)")

        waitFor { picker.isFinishing.takeIf { it } }
        // Member roles are strings in the members map, and a manager is expected to read "2".
        assertEquals("2", group.members[bob])
        // The picker's result is handed back by hand so the manager list reloads. Without this the
        // count below would not change.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // The manager list then shows two rows.
        waitFor { idle(50); page.recyclerView.adapter?.itemCount?.takeIf { it == 2 } }
    }

    @Test
    fun `the owner agrees to a request to join and the asker becomes a member`() {
        val me = logIn("13850000061")
        val group = group(me, "13850000062")
        val asker = TestBackend.registered("13850000063", PASSWORD).apply { name = "Dan" }
        // Stores a join request from Dan with a remark, as if he had asked from the join page.
        backend.groupSettings.ask(group, asker, "a friend of Bob")
        val notices = Robolectric.buildActivity(GroupNoticeActivity::class.java, Intent(app, GroupNoticeActivity::class.java)).setup().get()

        // Row 0 is the only notice, Dan's request.
        notices.recyclerView.clickRow(0)
        val detail = next(notices, GroupNoticeDetailActivity::class.java)
        assertEquals("a friend of Bob", detail.view<TextView>(R.id.group_notice_detail_tv_remark).text.toString())
        detail.view<TextView>(R.id.group_notice_detail_tv_agree).performClick()

        waitFor { group.isMember(asker).takeIf { it } }
        // The request is kept after agreeing, and its status is expected to be 1.
        assertEquals(1, backend.groupSettings.requests.single { it.account == asker }.status)
    }

    @Test
    fun `the owner posts an announcement the group gets`() {
        val me = logIn("13850000071")
        val group = group(me, "13850000072")
        val page = Robolectric.buildActivity(IssueGroupAnnouncementActivity::class.java,
            IssueGroupAnnouncementActivityCreator.newIntent(app, group.groupId, null, null)).setup().get()

        page.view<EditText>(R.id.group_announcement_et_details).setText("walk on sunday")
        page.view<TextView>(R.id.group_announcement_tv_finish).performClick()

        // Announcements are kept per group in posting order, so the latest is the last.
        val posted = waitFor { backend.groupSettings.announcements[group]?.lastOrNull() }
        assertEquals("walk on sunday", posted["content"])
        // The announcement records the poster's account.
        assertEquals(me.account, posted["account"])
    }

    @Test
    fun `a plain member gets none of the owner's controls`() {
        val owner = TestBackend.registered("13850000081", PASSWORD)
        val group = group(owner, "13850000082")
        logIn("13850000082", "Bob")
        val page = Robolectric.buildActivity(GroupInfoActivity::class.java,
            GroupInfoActivityCreator.newIntent(app, group.groupId, group.name, group.yxGroupId)).setup().get()
        // Waits for the list to load, since the footer checked below only exists once the list has
        // rows.
        waitFor { idle(50); page.recyclerView.adapter?.itemCount?.takeIf { it > 0 } }

        // These four owner entries are hidden from a plain member.
        listOf(R.id.group_info_tv_manage, R.id.group_info_tv_announcement, R.id.group_info_tv_join_way, R.id.group_info_tv_notice)
            .forEach { assertEquals(View.GONE, page.footerView<View>(it).visibility) }
        // A member's exit entry reads delete-and-exit.
        assertEquals(page.getString(R.string.group_delete_and_exit), page.footerView<TextView>(R.id.group_info_tv_exit).text.toString())
        // the pay-to-join option is the owner's alone
        val way = Robolectric.buildActivity(TheWayJoinGroupActivity::class.java,
            TheWayJoinGroupActivityCreator.newIntent(app, group.groupId, "3")).setup().get()
        idle(1000)
        way.view<RadioButton>(R.id.group_join_by_pay).performClick()
        idle(100)
        // Choosing the pay option as a plain member shows a dialog and leaves the option
        // unchecked.
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
        assertFalse(way.view<RadioButton>(R.id.group_join_by_pay).isChecked)
    }
}
