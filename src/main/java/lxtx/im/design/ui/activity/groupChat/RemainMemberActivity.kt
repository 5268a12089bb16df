/*
 * Lists a group's members, loaded by groupID, and opens a member's info page on tap. Tapping the
 * search bar opens a popup through SearchPopupLauncher. The popup's dismiss listener holds only
 * the launcher, so the companion map links each launcher back to its activity, and
 * SearchPopupDismissListener calls onSearchDismissed through of(). Keyword changes go to
 * SearchTextListener.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.im.util.NavBarUtil
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.design.viewModel.groupChat.RemainMemberVM
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.ext.ui.onClick
import vector.util.LayoutManagerFactory
import vector.util.StatusBarUtil
import java.util.WeakHashMap

/** All members of a group, searchable through a popup (SearchPopupLauncher); a tap opens the member. */
@Creator
class RemainMemberActivity : BaseListActivity<RemainMemberVM>() {

    @Arg
    var groupID: String = ""

    private val tvSearch: TextView by bindView(R.id.remain_member_tv_search)

    /**
     * Lazy, so the launcher is created and registered in launchers only on the first tap of the
     * search bar; before that, of() finds no entry for it.
     */
    private val searchLauncher by lazy { SearchPopupLauncher(this).also { launchers[it] = this } }

    /** The search bar the popup covers while it is open. */
    fun anchorView(): View = tvSearch

    override val layoutId: Int
        get() = R.layout.activity_remain_member

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_member)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        setLayoutManager(LayoutManagerFactory.liveViewExchange(5).build(this))
        tvSearch.setText(R.string.search)
        tvSearch.onClick { searchLauncher.invoke() }
        viewModel.keyword.observe(this, SearchTextListener(viewModel))
        viewModel.itemClick.observe(this) {
            SingleFriendInfoActivityCreator.create(it).groupId(groupID).get(this)
        }
        // Loading starts only after the observers above are registered.
        viewModel.load(groupID).withViewState(this)
    }

    /** The popup closed: the bar shows again; the result stays until the search is cancelled. */
    fun onSearchDismissed() {
        ViewUtils.show(tvSearch)
    }

    override fun onDestroy() {
        // Removing by value avoids reading searchLauncher, which would create and register a
        // launcher if the search was never opened; after this, of() returns null for it.
        launchers.values.remove(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Keys are weakly held launchers and values are their activities, so one map serves every
         * open member page.
         */
        private val launchers = WeakHashMap<SearchPopupLauncher, RemainMemberActivity>()

        /**
         * Null for a launcher that was never registered or whose activity is destroyed.
         */
        fun of(launcher: SearchPopupLauncher): RemainMemberActivity? = launchers[launcher]
    }
}
