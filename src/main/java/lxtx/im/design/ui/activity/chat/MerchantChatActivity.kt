/*
 * Merchant-side exchange chat screen that adds event handling and an order detail dialog on top of
 * the shared exchange chat base. setViews subscribes to the view model's events once, after the
 * base has set up its views. Each event is mapped to a chat update, a location message, an order
 * action or a status refresh. Back navigation with a pending order only leaves after the cancel
 * request succeeds. The dialog's rows and buttons are built from the view model's current amounts,
 * trade type and order status.
 */
package lxtx.im.design.ui.activity.chat

import vector.util.ResHelper
import app.live.observeEvent
import inject.annotation.route.Route
import inject.annotation.creator.Creator
import lib.chat.ui.dialog.CommonGreenDialog
import lib.chat.util.combine
import app.live.execute
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.exchange.MerchantChatViewModel

/**
 *********************************************************************************************
 * 商家的聊天界面
 */
@Creator
@Route(path = "/exchange_chat/activity_merchant")
class MerchantChatActivity : BaseExchangeChatActivity<MerchantChatViewModel>() {

    override fun setViews() {
        super.setViews()
        viewModel.run {
            updateEvent.observe(this@MerchantChatActivity, {
                // The event carries a pair, and its first and second parts go straight to the chat
                // helper's update.
                chatHelper.update(it.first, it.second)
            })


            locationEvent.observeEvent {
                sendLocation(it.longitude, it.latitude)
            }

            orderEvent.observeEvent(this@MerchantChatActivity)


            inviteReleaseEvent.observe(this@MerchantChatActivity, {
                inviteRelease()
            })

            transferEvent.observe(this@MerchantChatActivity, {
                transfer()
            })

            confirmPaymentEvent.observe(this@MerchantChatActivity, {
                confirmPayment()
            })

            statusEvent.observeEvent {
                updateStatus()
            }
        }
    }

    override fun handleClickLeftBackNavBarCancelOrder() {
        // go back only once the order has been cancelled
        viewModel.cancelOrder()?.doOnSuccess {
            super.handleClickLeftBackNavBar()
        }?.execute(this)
    }

    override fun handleDialogCancelOrderNet() {
        // Sends the same cancel request, but the screen stays open whatever the outcome.
        viewModel.cancelOrder()?.execute(this)
    }

    override fun initDialog() {
        CommonGreenDialog.create(this) {
            setHeader(R.string.chat_order_exchange_detail, 20, R.color.color_0a0b13, 20, 28)
            // The value is the amount joined with its coin. A missing coin becomes an empty
            // string, and a missing amount leaves the value null.
            addItem(this, ResHelper.getString(R.string.chat_exchange), R.color.color_19d5ae, R.color.color_19d5ae,
                    viewModel.exchangeAmount.value?.let { coinFc ->
                        combine(coinFc, viewModel.exchangeCoin.value ?: "")
                    })
            addItem(this, ResHelper.getString(R.string.chat_rate), valueText = viewModel.rate.value)
            addItem(this,
                    ResHelper.getString(R.string.chat_obtain),
                    valueText = viewModel.obtainAmount.value?.let { coinTc ->
                        combine(coinTc, viewModel.obtainCoin.value ?: "")
                    })

            val status = viewModel.orderStatus
            // For trade type "0" with status 1 there are two buttons: a "not paid" button with no
            // action, and a pay button that runs payOrder. Any other status gets a single OK
            // button.
            when (viewModel.tradeType) {
                "0" ->
                {
                    if (viewModel.orderStatus == 1) {
                        addButton(ResHelper.getString(R.string.exchange_i_pay_not),
                                valueColor = R.color.color_878b9f)
                        addButton(ResHelper.getString(R.string.exchange_i_pay)) {
                            viewModel.payOrder()?.execute(this@MerchantChatActivity)
                        }
                    } else {
                        addButton(ResHelper.getString(R.string.common_ok))
                    }
                }
                else -> {
                    when (status) {
                        // For any trade type other than "0", statuses 1, 4 and 10 offer confirming
                        // completion. For example, status 2 shows only OK.
                        1, 4, 10 ->
                        {
                            addButton(ResHelper.getString(R.string.chat_order_confirm_complete)) {
                                viewModel.completeOrder()?.execute(this@MerchantChatActivity)
                            }
                        }
                        else -> {
                            addButton(ResHelper.getString(R.string.common_ok))
                        }
                    }
                }
            }
        }.showDialog()
    }
}
