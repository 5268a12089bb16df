/*
 * Shows the new-friends list as a list screen with a black status bar, a bordered notification
 * header, horizontal dividers and a nav bar icon that opens AddFriendWaysActivity. setViews builds
 * the header and the divider, then loads the list once through refreshData. refreshData asks the
 * view model for friend list data, passes it through withSwipe and observes it against this
 * activity. A bus subscription runs the same reload, so other parts of the app can refresh the
 * screen without holding a reference to it.
 */
package lxtx.im.design.ui.activity.contacts

import android.graphics.Color
import android.widget.TextView
import app.live.observe
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withSwipe
import lib.chat.ui.activity.BaseListActivity
import lib.chat.view.HorizontalDivider
import lxtx.im.app.R
import lxtx.im.design.viewModel.contacts.NewFriendsListViewModel
import app.im.util.NavBarUtil
import vector.ext.startActivity
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBarUtil

class NewFriendsListActivity : BaseListActivity<NewFriendsListViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.contacts_new_friend)
        navBar.right.addIcon(R.drawable.main_ic_add_friend) {
            startActivity(AddFriendWaysActivity::class)
        }
    }

    override fun setViews() {
        // The base list setup runs before the header and the divider are attached to the list.
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        val headerView = TextView(this).apply {
            text = getText(R.string.contacts_add_friend_notification)
            background = Res.getDrawable(R.drawable.shape_contacts_tv_border)
            setTextColor(Res.getColor(R.color.text_777))
            setPadding(DensityConverter.dp(16), DensityConverter.dp(14), 0, DensityConverter.dp(14))
        }
        DensityConverter.adapt(headerView)
        addHeaderView(headerView)
        addItemDecoration(HorizontalDivider.create {
            setDividerColor(Res.getColor(R.color.white))
            setBackgroundColor(Res.getColor(R.color.divider))
            setWidth(1)
            setMarginLeft(DensityConverter.dp(15))
            setOffset(DensityConverter.px(1))
        })
        // This is the first load, and later loads come only from the bus subscription below.
        refreshData()
        // reload the list whenever event 24 is posted on the bus
        Bus.bus.with(this).filter(24).subscribe {
            refreshData()
        }
    }

    /**
     * Both the first load and every bus-triggered reload go through this one call chain.
     */
    private fun refreshData() {
        viewModel.getFriendListData().withSwipe(this).observe(this)
    }
}
