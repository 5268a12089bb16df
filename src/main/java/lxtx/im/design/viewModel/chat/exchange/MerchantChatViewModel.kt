/*
 * Reacts to each stored-order update by posting the order and its state, and posts
 * confirmPaymentEvent or transferEvent when the state moves to paid or completed. updateStatus
 * copies the loaded order into the amount values, rewrites the state carried by matching messages
 * in the list and reports the changed range. Buyer messages while the order is paid raise
 * inviteReleaseEvent. completeOrder confirms the exchange, and a location picked in the picker
 * arrives through onActivityResult.
 */
package lxtx.im.design.viewModel.chat.exchange

import android.app.Activity
import android.content.Intent
import app.im.db.Db
import app.live.ActionLive
import app.live.Live
import app.live.execute
import exchange.export.model.ExchangeOrder
import exchange.export.model.Location
import lib.chat.model.Code
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.basePlugin.NetToast
import lxtx.im.model.ChatExtraMenuItem
import lxtx.im.model.ChatMessage
import vector.util.Res

/**
 * The merchant's side of an exchange chat (chatType 5, the opposite account is the buyer). The
 * merchant gives the target amount and obtains the source amount, confirms the exchange once the
 * buyer has paid, and can publish where to meet.
 */
class MerchantChatViewModel : BaseExchangeChatViewModel() {

    companion object {
        /** Request and result code of the location picker ("/publish/location"). */
        const val REQUEST_LOCATION = 1016
    }

    /** (first position, count) of messages redrawn after the order changed. */
    val updateEvent = Live<Pair<Int, Int>>()

    /** A location the merchant picked, to be published. */
    val locationEvent = Live<Location>()

    val orderEvent = Live<ExchangeOrder>()

    /** The buyer wrote while the order is paid: the buyer waits for the release. */
    val inviteReleaseEvent = Live<ChatMessage>()

    /** The order was completed: the coins were transferred. */
    val transferEvent = Live<ExchangeOrder>()

    /** The buyer has paid. */
    val confirmPaymentEvent = Live<ExchangeOrder>()

    /** The order's state, on every change of the order. */
    val statusEvent = Live<Int>()

    val exchangeAmount = Live<String>()
    val exchangeCoin = Live<String>()
    val rate = Live<String>()
    val obtainAmount = Live<String>()
    val obtainCoin = Live<String>()

    /**
     * Set only by updateStatus, not on every order change, so receiveMessage sees the state as
     * last shown.
     */
    var orderStatus = 0
        private set

    /** "1": the buyer pays and the merchant confirms; stored orders carry no other trade type. */
    val tradeType: String
        get() = "1"

    override fun onOrder(order: ExchangeOrder, previous: ExchangeOrder?) {
        orderEvent.setValue(order)
        statusEvent.setValue(order.orderState)
        if (previous != null && previous.orderState != order.orderState) {
            // Only changes seen while subscribed count, so the first read raises neither event;
            // states other than paid and completed raise none.
            when (order.orderState) {
                STATE_PAID -> confirmPaymentEvent.setValue(order)
                STATE_COMPLETED -> transferEvent.setValue(order)
            }
        }
    }

    /** Shows the stored order and redraws the messages that carry it. */
    fun updateStatus() {
        val current = order ?: return
        orderStatus = current.orderState
        // The merchant gives the target side and obtains the source side, the reverse of the
        // buyer.
        exchangeAmount.setValue(current.targetAmount)
        exchangeCoin.setValue(current.targetCurrency)
        rate.setValue(current.exchangeRate)
        obtainAmount.setValue(current.sourceAmount)
        obtainCoin.setValue(current.sourceCurrency)

        // Returns early when the adapter has no list, after the values above are already set.
        val messages = adapter.messageList() ?: return
        var first = -1
        var last = -1
        messages.forEachIndexed { index, message ->
            if (message.content.orderId == current.orderId && message.content.orderState != current.orderState) {
                message.content.orderState = current.orderState
                if (first < 0) first = index
                last = index
            }
        }
        // Reports the span from the first match to the last, which may include unchanged messages
        // between them; matches at 3 and 7 give (3, 5).
        if (first >= 0) updateEvent.setValue(first to last - first + 1)
    }

    override fun receiveMessage(chatMessageList: List<ChatMessage>) {
        super.receiveMessage(chatMessageList)
        // Only the buyer's last message in the batch is used, so one batch raises at most one
        // event.
        val fromBuyer = chatMessageList.lastOrNull { it.senderId == oppositeAccount } ?: return
        if (orderStatus == STATE_PAID) inviteReleaseEvent.setValue(fromBuyer)
    }

    fun inviteRelease() {
        liveToastMessage.setValue(R.string.exchange_order_buyer_pay)
    }

    fun transfer() {
        liveToastMessage.setValue(R.string.exchange_order_completed)
    }

    fun confirmPayment() {
        liveToastMessage.setValue(R.string.exchange_payed)
    }

    /** Publishes the merchant's location and keeps it with the order. */
    fun sendLocation(longitude: String, latitude: String) {
        // The upload is run and a failure is toasted, while the order's location below is stored
        // whatever the outcome.
        repo.uploadMerchantLocation(longitude, latitude).execute(onError = {
            liveToastMessage.setValue(NetToast.getString(it) ?: "")
        })
        val id = orderId
        if (id.isNotEmpty()) Db.async { updateOrderLocation(id, longitude, latitude) }
    }

    /** The merchant has no cancel request: the buyer cancels. */
    fun cancelOrder(): ActionLive<Code>? = null

    /** Confirms the merchant has paid; null while no order is known. */
    fun payOrder(): ActionLive<Code>? = completeOrder()

    /** Confirms the exchange from the merchant's side; null while no order is known. */
    fun completeOrder(): ActionLive<Code>? =
            if (orderId.isEmpty()) null else repo.sellerConfirmSubmitOrder(orderId).observeData {
                // On success the order is stored as completed, and that change raises
                // transferEvent through onOrder.
                saveOrderState(STATE_COMPLETED)
            }

    /** Pictures, and the place to meet. */
    override fun initBottomMenu() {
        super.initBottomMenu()
        // Starts from the photo and camera items set by the base class and adds the location item
        // with id 5.
        val list = ArrayList(liveExtraMenu.value ?: emptyList())
        list.add(ChatExtraMenuItem(5, Res.getString(R.string.chat_extra_location), R.drawable.selector_chat_extra_location))
        liveExtraMenu.setValue(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either result code is accepted. The Location is read from the extra keyed by its simple
        // class name, and a missing or differently typed extra is ignored.
        if (requestCode == REQUEST_LOCATION && (resultCode == REQUEST_LOCATION || resultCode == Activity.RESULT_OK)) {
            (data?.getSerializableExtra(Location::class.java.simpleName) as? Location)?.let { locationEvent.setValue(it) }
        }
    }
}
