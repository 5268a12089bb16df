// Stand-in for the backend's YuEBao (api/v1/yeb/, and api/v1/team/ through which the app's own
// transfer and detail screens reach the same savings): a principal and an earnings account per coin, transfers in and out of the wallet, the daily
// earnings and their charts, and the (empty) invitation rebate.
//
// The backend's own rules, kept plain: the yearly rate is GlobalSettings.yebSevenRate (percent) or
// 3.65 %; each whole day on the server's clock adds principal * rate / 365 to the earnings account.
// Transfers are free. Transfer types: 1 wallet into the principal, 2 earnings out to the wallet,
// 3 principal out to the wallet. Account types: 1 earnings, 2 principal, 3 the wallet side.
package backend

import java.math.BigDecimal
import java.math.RoundingMode

class Holding(var since: Long) {
    var principal: BigDecimal = BigDecimal.ZERO
    var earnings: BigDecimal = BigDecimal.ZERO
    var accumulated: BigDecimal = BigDecimal.ZERO
    var yesterday: BigDecimal = BigDecimal.ZERO
    /** One line per move: account type, the app's detail type, amount, remark, time. */
    val moves = ArrayList<Map<String, Any?>>()
    /** The earnings of each settled day: day start, amount, yearly rate. */
    val days = ArrayList<Triple<Long, BigDecimal, BigDecimal>>()
}

class YuEBao(private val backend: Backend) {
    private val holdings = HashMap<String, Holding>()
    private val wallet get() = backend.wallet

    fun yearlyRate(): BigDecimal = backend.profiles.settings.yebSevenRate.toBigDecimalOrNull() ?: BigDecimal("3.65")

    /** [me]'s holding of [coin], the same under either path [kind], its days settled up to now. */
    fun holding(kind: String, me: Account, coin: Coin): Holding {
        val now = backend.profiles.clock()
        val holding = holdings.getOrPut("${me.account}/${coin.coinId}") { Holding(now) }
        while (now - holding.since >= RedPackets.DAY) {
            holding.since += RedPackets.DAY
            val earned = holding.principal.multiply(yearlyRate()).divide(BigDecimal(36500), 8, RoundingMode.DOWN)
            holding.days.add(Triple(holding.since, earned, yearlyRate()))
            holding.yesterday = earned
            if (earned.signum() > 0) {
                holding.earnings += earned
                holding.accumulated += earned
                holding.moves.add(0, move(EARNINGS, DETAIL_EARNINGS, earned, "earnings", holding.since))
            }
        }
        return holding
    }

    private fun move(account: Int, type: Int, amount: BigDecimal, remarks: String, time: Long) = mapOf(
        "account" to account, "type" to type, "typeName" to remarks, "amount" to wallet.text(amount),
        "remarks" to remarks, "createTime" to time)

    private fun home(kind: String, me: Account, coin: Coin): Map<String, Any?> {
        val holding = holding(kind, me, coin)
        val perTenThousand = BigDecimal(10000).multiply(yearlyRate()).divide(BigDecimal(36500), 4, RoundingMode.DOWN)
        return linkedMapOf(
            "coinId" to coin.coinId,
            "coinName" to coin.coinName,
            "totalAmount" to wallet.text(holding.principal + holding.earnings),
            "leftAmount" to wallet.text(holding.principal),
            "fee" to "0",
            "yesterdayEarnings" to wallet.text(holding.yesterday),
            "accumulatedEarnings" to wallet.text(holding.accumulated),
            "tenThousandEarnings" to wallet.text(perTenThousand),
            "sevenDayAnnualizedRate" to wallet.text(yearlyRate()),
            "rakeBackPercentage" to "0",
            "updateEarningsTime" to holding.since,
            "coinList" to wallet.coins.map { mapOf("coinId" to it.coinId, "coinName" to it.coinName) },
            "earningsList" to holding.days.map { mapOf("date" to it.first, "amount" to wallet.text(it.second), "rate" to wallet.text(it.third)) },
            "tenThousandEarningsList" to holding.days.map { mapOf("date" to it.first, "amount" to wallet.text(perTenThousand), "rate" to wallet.text(it.third)) },
            "sevenDayAnnualizedRateList" to holding.days.map { mapOf("date" to it.first, "amount" to wallet.text(it.second), "rate" to wallet.text(it.third)) }
        )
    }

    private fun coin(call: Call): Coin = wallet.coin(call.param("coinId").ifEmpty { "1" })

    fun install() {
        listOf("yeb", "team").forEach { install(it) }
    }

    private fun install(kind: String) {
        val base = "api/v1/$kind/"
        backend.route(base + "index") { call -> home(kind, call.me(), coin(call)) }
        backend.route(base + "left/amount") { call ->
            val me = call.me()
            val coin = coin(call)
            val holding = holding(kind, me, coin)
            // The app sends its transfer type: 1 into savings (from the wallet), 2 earnings out, 3 principal out
            val left = when (call.param("type")) {
                "2" -> holding.earnings
                "3" -> holding.principal
                else -> wallet.balance(me, coin)
            }
            mapOf("coinId" to coin.coinId, "coinName" to coin.coinName, "leftAmount" to wallet.text(left), "fee" to "0")
        }
        backend.route(base + "amount/transfer") { call ->
            val me = call.me()
            val coin = coin(call)
            val amount = wallet.amount(call.required("amount"))
            val holding = holding(kind, me, coin)
            wallet.checkPay(call, me)
            val now = backend.profiles.clock()
            when (call.required("type")) {
                "1" -> {
                    wallet.debit(me, coin, amount)
                    holding.principal += amount
                    holding.moves.add(0, move(PRINCIPAL, DETAIL_INTO, amount, "into", now))
                    wallet.bill(me, Wallet.YEB_IN, coin, amount, remarks = kind)
                }
                "2", "3" -> {
                    val fromEarnings = call.param("type") == "2"
                    val left = if (fromEarnings) holding.earnings else holding.principal
                    if (left < amount) throw Refusal(Wallet.NOT_ENOUGH, "balance not enough")
                    if (fromEarnings) holding.earnings -= amount else holding.principal -= amount
                    holding.moves.add(0, move(if (fromEarnings) EARNINGS else PRINCIPAL,
                        if (fromEarnings) DETAIL_OUT_EARNINGS else DETAIL_OUT_PRINCIPAL, amount, "out", now))
                    wallet.credit(me, coin, amount)
                    wallet.bill(me, Wallet.YEB_OUT, coin, amount, remarks = kind)
                }
                else -> throw Refusal(Backend.INCOMPLETE, "type must be 1, 2 or 3")
            }
            home(kind, me, coin) + mapOf("amount" to wallet.text(amount), "type" to call.param("type"))
        }
        // Account type 1 earnings, 2 principal, 3 the wallet's side (every move)
        backend.route(base + "payment/detail") { call ->
            val holding = holding(kind, call.me(), coin(call))
            val type = call.param("type").toIntOrNull() ?: 0
            val moves = holding.moves.filter { type !in listOf(EARNINGS, PRINCIPAL) || it["account"] == type }
            mapOf("list" to wallet.page(moves, call.param("current"), call.param("size")))
        }
        if (kind != "yeb") return
        val charts: (Call) -> Any? = { call ->
            val holding = holding(kind, call.me(), coin(call))
            val page = { list: List<Triple<Long, BigDecimal, BigDecimal>> -> wallet.page(list.reversed(), call.param("current"), call.param("size")) }
            home(kind, call.me(), coin(call)) + mapOf(
                "earningsList" to page(holding.days).map { mapOf("date" to it.first, "amount" to wallet.text(it.second), "rate" to wallet.text(it.third)) }
            )
        }
        backend.route(base + "earnings/detail", charts)
        backend.route(base + "sevenday/annualized/rate", charts)
        backend.route(base + "earnings/ten/thousand", charts)
        // There is no invitation scheme in the stand-in: nobody invited, nothing rebated
        backend.route(base + "invitation/details") { call ->
            call.me()
            mapOf("list" to emptyList<Any>())
        }
        backend.route(base + "rakeBack/show") { call ->
            call.me()
            mapOf("percentage" to "0", "yesterdayEarning" to "0", "accumulatedEarnings" to "0",
                "numberOfInvitations" to 0, "rakeBackAmount" to "0")
        }
    }

    companion object {
        const val EARNINGS = 1
        const val PRINCIPAL = 2

        /** The app's PaymentDetailsType codes of a line. */
        const val DETAIL_EARNINGS = 1
        const val DETAIL_INTO = 2
        const val DETAIL_OUT_EARNINGS = 3
        const val DETAIL_OUT_PRINCIPAL = 4
    }
}
