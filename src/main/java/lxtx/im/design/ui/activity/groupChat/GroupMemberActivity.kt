/*
 * Lists the members of the group given by groupID, laid out by
 * LayoutManagerFactory.liveViewExchange(5) beneath a 10 dp spacer header. Members are loaded
 * through getAllMemberData with view-state handling. Tapping a member opens that person's info
 * screen with the group id attached, and the search icon opens RemainMemberActivity. Payloads
 * posted on ChatBus under 30 are passed to receiveGroupMessage while the activity is registered.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.Color
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ChatBus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.design.viewModel.groupChat.GroupMemberModel
import app.im.util.NavBarUtil
import vector.util.StatusBarUtil
import vector.util.LayoutManagerFactory
import vector.ui.view.ViewUtil

@Creator
class GroupMemberActivity : BaseListActivity<GroupMemberModel>() {

    @Arg
    var groupID: String = ""

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_member)
        // Search among the members
        navBar2.right.addIcon(R.drawable.nav_bar_ic_search) { RemainMemberActivityCreator.create(groupID).get(this) }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        addHeaderView(ViewUtil.inflateSpaceViewDp(10))
        val des = LayoutManagerFactory.liveViewExchange(5)
        this.setLayoutManager(des.build(this))
        viewModel.apply {
            liveMembers.observe(this@GroupMemberActivity)
            // Observation of liveMembers starts before the load is triggered, so the first emitted
            // list is not missed.
            getAllMemberData(groupID).withViewState(this@GroupMemberActivity)
            itemClick.observe {
                SingleFriendInfoActivityCreator.create(it)
                        .groupId(groupID)
                        .get(this@GroupMemberActivity)
            }
            // This call is inside apply, but it resolves to the activity's private bindBus.
            bindBus()
        }
    }

    private fun bindBus() {
        ChatBus.bus.with(this).register(30)
                .subscribe {
                    val list = it.any
                    // A null or non-list payload is ignored, and list elements that are not
                    // ChatMessage are dropped. For example, a list of two messages and one string
                    // forwards two items.
                    if (null != list && list is List<*>) {
                        viewModel.receiveGroupMessage(list.filterIsInstance<lxtx.im.model.ChatMessage>())
                    }
                }
    }
}
