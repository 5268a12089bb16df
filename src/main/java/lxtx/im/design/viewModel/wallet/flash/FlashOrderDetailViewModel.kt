/*
 * Fetches one flash exchange order and prepares the texts its detail screen binds. loadDetail
 * builds the request, and its own observer copies each result into detail. updateDetail does not
 * read detail, so a caller passes it the order; it then sets every text Live and the closing time
 * row's visibility together. Both price rows go through price, so an empty rate shows the same
 * placeholder in either row.
 */
package lxtx.im.design.viewModel.wallet.flash

import android.view.View
import app.im.WalletApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.net.NET
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.model.wallet.FlashOrder
import vector.util.DateUtils

/**
 * One flash exchange order: it is fetched by id, and [updateDetail] turns it into the texts of
 * the screen.
 */
class FlashOrderDetailViewModel : BaseViewModel() {

    /** The order fetched last. */
    val detail = Live<FlashOrder>()

    val orderIdText = Live<String>()
    /** "payCoin/gotCoin" */
    val pairsText = Live<String>()
    val referenceText = Live<String>()
    val actualText = Live<String>()
    val submitTimeText = Live<String>()
    val closingTimeText = Live<String>()
    /** The closing time row shows once the order is no longer in progress. */
    val closingTimeVisible = Live<Int>()

    /** The request for the order, not started; its result is also published on [detail]. */
    fun loadDetail(orderId: String): ActionLive<FlashOrder> {
        // Each call builds a new request, so calling again with the same id fetches the order
        // again.
        val live = NET.create(WalletApi::class).getFlashOrderDetail(orderId).toLive()
        live.observe { detail.value = it }
        return live
    }

    fun updateDetail(order: FlashOrder) {
        orderIdText.value = order.orderId
        pairsText.value = "${order.payCoin}/${order.gotCoin}"
        referenceText.value = price(order.rate, order)
        actualText.value = price(order.realRate, order)
        submitTimeText.value = DateUtils.format(order.createTime, PATTERN)
        closingTimeText.value = DateUtils.format(order.updateTime, PATTERN)
        // Status 1 is the only value that hides the row; any other status, unknown ones included,
        // shows it.
        closingTimeVisible.value = if (order.status == 1) View.GONE else View.VISIBLE
    }

    // "1 X = 2.5 Y"; an order without a price yet shows "--".
    private fun price(rate: String, order: FlashOrder): String =
            if (rate.isEmpty()) "--" else "1 ${order.payCoin} = $rate ${order.gotCoin}"

    companion object {
        private const val PATTERN = "yyyy-MM-dd HH:mm:ss"
    }
}
