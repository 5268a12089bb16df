// Stand-in for the backend's withdrawal settings and its flash exchange, over the wallet's
// balances (Wallet; a withdrawal to an address is the wallet's transfer to an address). Nothing
// leaves for a real chain: a flash order is placed unpaid; paying it (the pay password) settles it
// at once at the wallet's fixed rate, as one of the account's flash bills (the order id is the bill id).
package backend

import java.math.BigDecimal

class Withdrawals(private val backend: Backend) {
    private val wallet get() = backend.wallet

    /** The flash orders placed, by id. */
    private val orders = LinkedHashMap<String, FlashOrder>()

    private class FlashOrder(val orderId: String, val owner: Account, val payCoin: Coin, val gotCoin: Coin,
                             val payAmount: BigDecimal, var status: Int = 1, var rate: BigDecimal = BigDecimal.ZERO,
                             val time: Long)

    private fun answer(order: FlashOrder): Map<String, Any?> = mapOf(
        "orderId" to order.orderId, "status" to order.status, "payCoin" to order.payCoin.coinName,
        "gotCoin" to order.gotCoin.coinName, "rate" to wallet.text(wallet.rate(order.payCoin, order.gotCoin)),
        "realRate" to wallet.text(order.rate), "createTime" to order.time.toString(), "updateTime" to order.time.toString())

    /** A flash order of [me]'s placed and not paid yet (a paid one is among the flash bills). */
    fun unpaid(me: Account, orderId: String): Map<String, Any?>? = orders[orderId]?.takeIf { it.owner == me && it.status == 1 }?.let { answer(it) }

    fun install() {
        backend.route("api/v1/wallet/withdraw/virtual/config") { call ->
            val me = call.me()
            mapOf("virtualCoinList" to wallet.coins.map { wallet.walletCoin(me, it) }, "flashOpen" to true,
                "tradingPlaces" to mapOf("name" to "flash", "regUrl" to backend.url + "flash/register"))
        }
        // The coins that can pay for gotCoinId, each with its rate (gotCoinId per coin)
        backend.route("api/v1/wallet/flash/rates") { call ->
            val me = call.me()
            val got = wallet.coin(call.required("gotCoinId"))
            mapOf("list" to wallet.coins.filter { it != got }.map {
                wallet.walletCoin(me, it) + ("exchangeRate" to wallet.text(wallet.rate(it, got)))
            })
        }
        backend.route("api/v1/wallet/flash/order/create") { call ->
            val me = call.me()
            val pay = wallet.coin(call.required("payCoinId"))
            val got = wallet.coin(call.required("gotCoinId"))
            if (pay == got) throw Refusal(Wallet.NO_COIN, "pay and got coins are the same")
            val order = FlashOrder(wallet.newId("F"), me, pay, got, wallet.amount(call.required("payAmount")),
                time = backend.profiles.clock())
            orders[order.orderId] = order
            answer(order)
        }
        backend.route("api/v1/wallet/flash/order/sure") { call ->
            val me = call.me()
            val order = orders[call.required("orderId")]?.takeIf { it.owner == me } ?: throw Refusal(Wallet.NOT_FOUND, "no such order")
            if (order.status != 1) throw Refusal(Wallet.ALREADY_PAID, "order already paid")
            wallet.checkPay(call, me)
            wallet.debit(me, order.payCoin, order.payAmount)
            order.rate = wallet.rate(order.payCoin, order.gotCoin)
            val got = wallet.convert(order.payAmount, order.payCoin, order.gotCoin)
            wallet.credit(me, order.gotCoin, got)
            order.status = 2
            wallet.purse(me).bills.add(0, Bill(order.orderId, me, Wallet.FLASH, Wallet.DONE, order.gotCoin, got, BigDecimal.ZERO,
                "flash", null, backend.profiles.clock(), mapOf("payCoin" to order.payCoin.coinName,
                    "gotCoin" to order.gotCoin.coinName, "payAmount" to wallet.text(order.payAmount), "gotAmount" to wallet.text(got),
                    "realPayAmount" to wallet.text(order.payAmount), "realGotAmount" to wallet.text(got),
                    "realRate" to wallet.text(order.rate))))
            answer(order)
        }
        backend.route("api/v1/wallet/flash/order/list") { call ->
            val me = call.me()
            mapOf("list" to wallet.page(orders.values.filter { it.owner == me }.reversed(), call.param("current"), call.param("size"))
                .map { answer(it) })
        }
    }
}
