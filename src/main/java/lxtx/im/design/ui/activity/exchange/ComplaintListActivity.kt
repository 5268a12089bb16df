/*
 * Shows the complaint list that ComplaintListViewModel fills, under a white nav bar with a back
 * icon and title. A tap on a list item opens a complaint chat for that item's order.
 */
package lxtx.im.design.ui.activity.exchange

import app.live.observe

import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity

import lxtx.im.app.R
import lxtx.im.extensions.addBottomDivider
import lxtx.im.design.ui.activity.chat.ComplaintChatActivityCreator
import lxtx.im.design.viewModel.exchange.ComplaintListViewModel
import lxtx.im.model.exchange.ComplaintInfo

import vector.dimen.Dimens
import vector.util.Res
import vector.util.StatusBarUtil

class ComplaintListActivity : BaseListActivity<ComplaintListViewModel>() {

    /**
     * The list adapter is told that item ids are stable across updates.
     */
    override val hasStableIds = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.mid.addText(R.string.chat_complaint_make, textColor = R.color.text_0a0b13, textSize = Dimens.toPx(18))
        navBar.setBackgroundResource(R.color.white)
        navBar.addBottomDivider()

    }

    override fun setViews() {
        super.setViews()
        // The status bar is set to black, even though the nav bar below it is white.
        StatusBarUtil.setColor(this, Res.getColor(R.color.black))
        viewModel.setComplaintData()
        // Each click carries a pair: first is the item, which supplies orderId and
        // senderAccountId, and second is forwarded unchanged as the fourth argument.
        viewModel.liveItemClick.observe {
            ComplaintChatActivityCreator.create(it.first.orderId, ComplaintInfo(), 1,
                    it.second, it.first.senderAccountId, false, 0).get(this)
        }
    }
}
