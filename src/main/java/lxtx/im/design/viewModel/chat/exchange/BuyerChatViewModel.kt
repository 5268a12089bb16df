/*
 * Turns each order update into pay, rate and obtain values and a title state, and raises highlight
 * and completion events when the state changes. Messages from the merchant that name an order
 * become messageEvent values. handleMessage writes such a message into the stored order, and
 * commitRequest stores the server's current rate. Buyer actions return requests for the screen to
 * run, and onCancelled and onPayResult record the outcome as a new stored state.
 */
package lxtx.im.design.viewModel.chat.exchange

import app.im.db.Db
import app.live.ActionLive
import app.live.Live
import app.live.execute
import exchange.export.model.ExchangeOrder
import exchange.export.model.Location
import lib.chat.model.Code
import lxtx.im.app.R
import lxtx.im.model.ChatMessage

/**
 * The buyer's side of an exchange chat (chatType 4, the opposite account is the merchant). The
 * buyer pays the source amount and obtains the target amount; while the order runs the buyer may
 * cancel it or confirm having paid.
 */
class BuyerChatViewModel : BaseExchangeChatViewModel() {

    private val titleState = Live<Pair<String, Int>>()
    private val titleHighlight = Live<Boolean>()
    private val orderUpdatedEvent = Live<String>()
    private val messageEvent = Live<ChatMessage>()
    private val locationEvent = Live<Location>()
    private val completeEvent = Live<ExchangeOrder>()
    private val loadingRequests = LoadingRequests()

    private val payAmount = Live<String>()
    private val payUnit = Live<String>()
    private val rate = Live<String>()
    private val obtainAmount = Live<String>()
    private val obtainUnit = Live<String>()

    /** (state text, colour) of the order for the title bar. */
    fun titleState(): Live<Pair<String, Int>> = titleState

    /** True when the order's state changed while the chat is open. */
    fun titleHighlight(): Live<Boolean> = titleHighlight

    /** An incoming message changed the order with this id. */
    fun orderUpdatedEvent(): Live<String> = orderUpdatedEvent

    /** An incoming message about the order. */
    fun messageEvent(): Live<ChatMessage> = messageEvent

    /** The merchant's location, once asked for with [openMap]. */
    fun locationEvent(): Live<Location> = locationEvent

    fun cancelEvent(): Live<Code> = repo.liveBuyerCancelOrder

    fun completeEvent(): Live<ExchangeOrder> = completeEvent

    fun payRequest(): Live<Code> = repo.liveBuyerConfirmSubmitOrder

    fun loadingRequests(): LoadingRequests = loadingRequests

    fun payAmount(): Live<String> = payAmount
    fun payUnit(): Live<String> = payUnit
    fun rate(): Live<String> = rate
    fun obtainAmount(): Live<String> = obtainAmount
    fun obtainUnit(): Live<String> = obtainUnit

    /**
     * 0, a running state, while no order is loaded.
     */
    fun orderStatus(): Int = order?.orderState ?: 0

    /** "1": the buyer pays and the merchant confirms; stored orders carry no other pay side. */
    fun payState(): String = "1"

    /**
     * Asks to cancel only when a loaded order is still running (0 or 1); paid, completed,
     * cancelled or complained orders are left without asking.
     */
    override fun cancelOnLeave(): Boolean = orderId.isNotEmpty() && (orderStatus() == 0 || orderStatus() == 1)

    override fun onOrder(order: ExchangeOrder, previous: ExchangeOrder?) {
        // The buyer pays the source side and obtains the target side, the reverse of
        // MerchantChatViewModel.
        payAmount.setValue(order.sourceAmount)
        payUnit.setValue(order.sourceCurrency)
        rate.setValue(order.exchangeRate)
        obtainAmount.setValue(order.targetAmount)
        obtainUnit.setValue(order.targetCurrency)
        titleState.setValue(stateText(order.orderState))
        // The first read has no previous copy, so opening a chat on an order that is already
        // completed raises neither the highlight nor completeEvent; only a change seen while
        // subscribed does.
        if (previous != null && previous.orderState != order.orderState) {
            titleHighlight.setValue(true)
            if (order.orderState == STATE_COMPLETED) completeEvent.setValue(order)
        }
    }

    override fun receiveMessage(chatMessageList: List<ChatMessage>) {
        super.receiveMessage(chatMessageList)
        // Only messages from the merchant that carry an order id pass, and setValue is called once
        // for each of them, in list order.
        chatMessageList.filter { it.senderId == oppositeAccount && it.content.orderId.isNotEmpty() }
                .forEach { messageEvent.setValue(it) }
    }

    /** The order a message is about is brought up to date, then fetched again. */
    fun handleMessage(message: ChatMessage) {
        // The event is posted without waiting for the queued write; the updated copy reaches this
        // view model through onOrder.
        Db.async { updateOrderByMessage(message) }
        orderUpdatedEvent.setValue(message.content.orderId)
    }

    /** Fetches the order's current rate and amounts. */
    fun reloadOrder() {
        // Does nothing until an order is loaded; execute runs the request, and commitRequest's
        // observer stores the result.
        if (orderId.isNotEmpty()) commitRequest().execute()
    }

    /** Asks the server for the order's current rate and stores it. */
    fun commitRequest(): ActionLive<ExchangeOrder> {
        // When no order is loaded yet, uses the order id stored for this pair of accounts; if that
        // is missing too, the request is built with an empty id.
        val id = orderId.ifEmpty { Db.sync { queryOrderId(oppositeAccount, mineAccount) } ?: "" }
        // Each successful reply is written to the database, which the order subscription follows.
        return repo.updateExchangeOrderRate(id).observeData { storeRate(it, id) }
    }

    private fun storeRate(updated: ExchangeOrder, id: String) {
        Db.async {
            updateOrderRate(updated.targetAmount, updated.targetCurrency, updated.sourceAmount,
                    updated.sourceCurrency, updated.exchangeRate, id)
        }
    }

    /** Asks for the merchant's location; it comes back through [locationEvent]. */
    fun openMap() {
        if (orderId.isEmpty()) return
        // Handed to loadingRequests instead of being run here, so the screen runs it under its
        // loading dialog.
        loadingRequests.add(repo.getMerchantLocation(orderId).observeData { locationEvent.setValue(it) })
    }

    fun openLocation(location: Location) {
        liveShowLocation.setValue(location)
    }

    /**
     * Built even with no loaded order, in which case orderId is empty.
     */
    fun cancelOrder(): ActionLive<Code> = repo.buyerCancelOrder(orderId)

    fun onCancelled() {
        saveOrderState(STATE_CANCELLED)
    }

    fun onCompleted() {
        liveToastMessage.setValue(R.string.exchange_order_completed)
    }

    /** Confirms the exchange from the buyer's side; null while no order is known. */
    fun confirmComplete(): ActionLive<Code>? = confirmPaid()

    /** Tells the merchant the buyer has paid; null while no order is known. */
    fun confirmPaid(): ActionLive<Code>? = if (orderId.isEmpty()) null else repo.buyerConfirmSubmitOrder(orderId)

    /** The buyer's confirmation went through: the order is paid. */
    fun onPayResult() {
        // Stores state 4, so the title shows paid once the database reports the change.
        saveOrderState(STATE_PAID)
    }
}
