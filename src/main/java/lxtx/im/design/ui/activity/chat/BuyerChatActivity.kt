/*
 * Drives the buyer side of an exchange chat. setViews connects the view model's live events to the
 * title bar and to view-model actions, and network requests run with a loading indicator bound to
 * this activity. A map icon in the nav bar opens the map. The order dialog shows the pay amount,
 * the rate and the obtained amount, and it picks its buttons from the payment state and the order
 * status. Cancelling through the back button leaves the screen only after the cancel request
 * completes.
 */
package lxtx.im.design.ui.activity.chat

import inject.annotation.creator.Creator
import lib.chat.ext.subscribeWithLoading
import lib.chat.ext.withUnit
import lib.chat.ui.dialog.CommonGreenDialog
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.exchange.BuyerChatViewModel
import app.live.subscribe
import vector.util.ResHelper

@Creator
@inject.annotation.route.Route(path = "/exchange_chat/activity_buyer")
class BuyerChatActivity : BaseExchangeChatActivity<BuyerChatViewModel>() {

    override fun setViews() {
        super.setViews()

        titleView.tvChangeTitle.text = ResHelper.getString(R.string.pay)

        // The title state is a pair, and its two parts are passed to setState in order.
        viewModel.titleState().observe(this) {
            titleView.setState(it.first, it.second)
        }

        // Each order-update event makes the view model reload the whole order.
        viewModel.orderUpdatedEvent().observe(this) {
            viewModel.reloadOrder()
        }

        viewModel.messageEvent().observe(this) {
            viewModel.handleMessage(it)
        }

        viewModel.locationEvent().observe(this) {
            viewModel.openLocation(it)
        }

        viewModel.titleHighlight().observe(this) {
            if (it)
                titleView.highlight()
        }

        viewModel.commitRequest().subscribe(this)
        viewModel.cancelEvent().observe(this) {
            viewModel.onCancelled()
        }

        viewModel.completeEvent().observe(this) {
            viewModel.onCompleted()
        }

        // Each request that the view model pushes through loadingRequests is started here, with a
        // loading indicator tied to this activity.
        viewModel.loadingRequests().observable().observe(this) {
            it.subscribeWithLoading(this)
        }

        viewModel.payRequest().subscribe {
            viewModel.onPayResult()
        }
    }

    override fun initMidNavBar() {
        super.initMidNavBar()
        navBar.right.setRightIcon(R.drawable.chat_ic_exchange_map_normal) {
            viewModel.openMap()
        }
    }

    override fun handleClickLeftBackNavBarCancelOrder() {
        // Back navigation runs only in onComplete, so the screen leaves after the cancel request
        // finishes and not before.
        viewModel.cancelOrder().doOnResult(onComplete = { super.onLeftBackNavBarClick() }).subscribeWithLoading(this)
    }

    override fun handleDialogCancelOrderNet() {
        // Unlike the back-button path, a cancel from the dialog keeps the user on this screen
        // after the request.
        viewModel.cancelOrder().subscribeWithLoading(this)
    }

    override fun initDialog() {
        CommonGreenDialog.show(this) {
            setContentTitle(R.string.chat_order_exchange_detail, 20, R.color.color_0a0b13, 20, 28)
            // Amounts get their unit appended, and a missing unit becomes an empty string. If the
            // amount itself is null, the value shown is null.
            setContentValue(ResHelper.getString(R.string.pay), R.color.color_19d5ae, R.color.color_19d5ae, viewModel.payAmount().get()?.withUnit(viewModel.payUnit().get() ?: ""))
            setContentValue(ResHelper.getString(R.string.chat_rate), value = viewModel.rate().get())
            setContentValue(ResHelper.getString(R.string.chat_obtain), value = viewModel.obtainAmount().get()?.withUnit(viewModel.obtainUnit().get() ?: ""))

            val orderStatus = viewModel.orderStatus()
            // Example: payState "0" with status 4 gets the confirm-complete button. Any other
            // payState with status 4 gets only OK. Any other payState with status 1 gets the two
            // pay buttons.
            if (viewModel.payState() == "0") {
                // 状态为 1、4、10 时可确认完成
                if (orderStatus == 1 || orderStatus == 4 || orderStatus == 10) {
                    setOkButton(ResHelper.getString(R.string.chat_order_confirm_complete)) {
                        // confirmComplete returns a nullable request, and when it is null the tap
                        // sends nothing.
                        viewModel.confirmComplete()?.subscribeWithLoading(this@BuyerChatActivity)
                    }
                } else {
                    setOkButton(ResHelper.getString(R.string.common_ok))
                }
            } else {
                if (viewModel.orderStatus() == 1) {
                    // The not-paid button only dismisses the dialog and sends no request.
                    setOkButton(ResHelper.getString(R.string.exchange_i_pay_not), color = R.color.color_878b9f) {
                        dismiss()
                    }

                    setOkButton(ResHelper.getString(R.string.exchange_i_pay)) {
                        // As with confirmComplete, a null request from confirmPaid means the tap
                        // sends nothing.
                        viewModel.confirmPaid()?.subscribeWithLoading(this@BuyerChatActivity)
                    }
                } else {
                    setOkButton(ResHelper.getString(R.string.common_ok))
                }
            }
        }.display()
    }
}
