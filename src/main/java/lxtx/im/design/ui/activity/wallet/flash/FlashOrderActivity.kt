/*
 * Lists the flash exchange orders through FlashOrderViewModel: setViews links the row-click event
 * to the detail screen, then starts the order load, tied to this screen's view state by
 * withViewState.
 */
package lxtx.im.design.ui.activity.wallet.flash

import android.graphics.Color
import app.live.observe
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.flash.FlashOrderViewModel

/**
 * The flash exchange orders, newest first; a row opens its details (FlashOrderDetailActivity).
 */
@Creator
class FlashOrderActivity : BaseListActivity<FlashOrderViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.flash_check_order)
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        viewModel.liveOrderClick.observe(this) {
            // The order id is a required create parameter, while the status goes through its own
            // optional launcher setter.
            FlashOrderDetailActivityCreator.create(it.orderId).orderStatus(it.status).start(this)
        }
        viewModel.loadOrders().withViewState(this).load()
    }
}
