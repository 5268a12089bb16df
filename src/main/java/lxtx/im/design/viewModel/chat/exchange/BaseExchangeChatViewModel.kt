/*
 * Extends the chat view model with one exchange order. loadOrder subscribes to the stored order of
 * the opposite account, keeps the latest copy in order, updates the amount text and passes each
 * new and previous copy to the subclass's onOrder. Local state changes are written only to the
 * database, through saveOrderState. The extra menu is limited to photo and camera, and the info
 * icon and info jump do nothing.
 */
package lxtx.im.design.viewModel.chat.exchange

import app.im.db.Db
import app.live.Live
import exchange.export.model.ExchangeOrder
import exchange.export.model.Location
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import lib.chat.ext.withUnit
import lxtx.im.app.R
import lxtx.im.design.repo.exchange.ExchangeRepo
import lxtx.im.design.viewModel.ChatViewModel
import lxtx.im.model.ChatExtraMenuItem
import vector.util.Res

/**
 * The chat between a buyer and a merchant about an exchange order. The chat itself is
 * [ChatViewModel]'s; the order is the latest one stored with the opposite account, followed in the
 * database. Order states: 0 and 1 running, 4 paid, 2 completed, 3 and 200 cancelled, -100 in
 * complaint.
 */
abstract class BaseExchangeChatViewModel : ChatViewModel() {

    companion object {
        const val STATE_PAID = 4
        const val STATE_COMPLETED = 2
        const val STATE_CANCELLED = 3
    }

    protected val repo = ExchangeRepo()

    /** The order as last read from the database; null until it is loaded. */
    var order: ExchangeOrder? = null
        private set

    val orderId: String
        get() = order?.orderId ?: ""

    /** The amount the order is about, with its currency. */
    val liveOrderAmount = Live<String>()

    /** A place to show on a map. */
    val liveShowLocation = Live<Location>()

    private var orderDisposable: Disposable? = null

    /** Follows the stored order of this chat; called once the chat is configured. */
    fun loadOrder() {
        // Disposing the earlier subscription first means a second loadOrder call does not leave
        // two subscriptions writing into order.
        orderDisposable?.dispose()
        // A null flowable from the repo leaves orderDisposable null, and nothing is followed.
        orderDisposable = repo.flowableExchangeOrder(oppositeAccount)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // previous is taken before order is replaced, so onOrder can compare the old
                    // and new states.
                    val previous = order
                    order = it
                    liveOrderAmount.setValue(it.sourceAmount.withUnit(it.sourceCurrency))
                    onOrder(it, previous)
                }, {})
    }

    /** The stored order changed (or was read the first time, previous is then null). */
    protected abstract fun onOrder(order: ExchangeOrder, previous: ExchangeOrder?)

    /** Whether leaving the chat should ask to cancel the order. */
    open fun cancelOnLeave(): Boolean = false

    /** Stores a new state of the order; the change comes back through [onOrder]. */
    protected fun saveOrderState(state: Int) {
        val id = orderId
        // Skipped while no order is loaded; the write is queued with Db.async.
        if (id.isNotEmpty()) Db.async { updateOrderState(state, id) }
    }

    /**
     * Maps a state to its title text and colour resource. For example, 4 gives the paid text with
     * color_19d5ae, 200 is treated like 3 as cancelled, and any state not listed, including 0 and
     * 1, shows as unpaid.
     */
    protected fun stateText(state: Int): Pair<String, Int> = when (state) {
        STATE_PAID -> Res.getString(R.string.exchange_payed) to R.color.color_19d5ae
        STATE_COMPLETED -> Res.getString(R.string.exchange_order_completed) to R.color.text_00c7af
        STATE_CANCELLED, 200 -> Res.getString(R.string.exchange_order_cancel) to R.color.color_878b9f
        -100 -> Res.getString(R.string.chat_complain) to R.color.color_878b9f
        else -> Res.getString(R.string.exchange_unpaid) to R.color.color_19d5ae
    }

    /** Only pictures can be sent in an exchange chat. */
    override fun initBottomMenu() {
        val list = ArrayList<ChatExtraMenuItem>()
        list.add(ChatExtraMenuItem(1, Res.getString(R.string.chat_extra_photo), R.drawable.selector_chat_extra_photo))
        list.add(ChatExtraMenuItem(2, Res.getString(R.string.chat_extra_camera), R.drawable.selector_chat_extra_camera))
        // The whole list is replaced, so only these two items remain.
        liveExtraMenu.setValue(list)
    }

    override fun setNarBarInfoIcon() {
    }

    override fun jumpInfo() {
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the order subscription so it stops writing into a cleared view model.
        orderDisposable?.dispose()
    }
}
