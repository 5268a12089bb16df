// Stand-in for the backend's offline exchange (api/v1/offsite/): merchants who paid a deposit
// publish goods (an amount of a coin offered at a rate for a currency paid face to face), buyers
// nearby place orders, confirm they paid, the merchant confirms and the coin moves; plus cancel,
// rate updates, locations and complaints.
//
// The backend's own rules, kept plain: the deposit is taken from the wallet and makes the account
// an authenticated merchant; a published goods' coin is taken from the merchant's wallet and what
// is not sold goes back when it is closed; an order pays exchangeAmount * exchangeRate of the
// target currency outside the app (nothing is checked there) and gets exchangeAmount of the coin
// when the merchant confirms; an unpaid order is cancelled after 15 minutes, goods are taken off
// the shelf after pullOffDay days; distances are great-circle kilometres.
package backend

import java.math.BigDecimal
import java.math.RoundingMode

class Goods(val goodsId: String, val merchant: Account, val source: Coin, val sourceAmount: BigDecimal,
            val targetCurrency: String, val targetCoinId: String, val rate: BigDecimal, val minAmount: BigDecimal,
            var maxAmount: BigDecimal, val pullOffDay: Int, val payType: String, val address: String,
            val latitude: Double, val longitude: Double, val createTime: Long) {
    var left: BigDecimal = sourceAmount
    var onShelf = true
    var closed = false
    var pullOffTime: Long? = null
}

class ExchangeOrder(val orderId: String, val goods: Goods, val buyer: Account, val amount: BigDecimal,
                    var payAmount: BigDecimal, val distance: String, val createTime: Long) {
    var status = Exchange.UNPAID
    var payTime: Long? = null
    var operateTime: Long? = null
    val complaints = ArrayList<MutableMap<String, Any?>>()
}

class Exchange(private val backend: Backend) {
    private val goods = LinkedHashMap<String, Goods>()
    private val orders = LinkedHashMap<String, ExchangeOrder>()

    /** The orders [account] placed or received, oldest first. */
    fun orders(account: Account): List<ExchangeOrder> = orders.values.filter { it.buyer == account || it.goods.merchant == account }

    /** The goods [merchant] published, oldest first. */
    fun goods(merchant: Account): List<Goods> = goods.values.filter { it.merchant == merchant }
    /** Merchants and the deposit each paid; where each merchant last said it is. */
    private val deposits = HashMap<Account, Pair<String, BigDecimal>>()
    private val locations = HashMap<Account, Pair<Double, Double>>()

    /** The business place (latitude, longitude) a merchant uploaded last, if any. */
    fun location(of: Account): Pair<Double, Double>? = locations[of]

    private val wallet get() = backend.wallet

    private val depositList = listOf(Triple("1", "100", "60"), Triple("2", "500", "80"), Triple("3", "1000", "100"))

    private fun now() = backend.profiles.clock()

    fun isMerchant(account: Account) = deposits.containsKey(account)

    private fun creditScore(account: Account) = depositList.firstOrNull { it.first == deposits[account]?.first }?.third ?: "0"

    /** Lazily applies the clock: unpaid orders expire, goods past their days go off the shelf. */
    private fun tick() {
        orders.values.filter { it.status == UNPAID && now() >= it.createTime + ORDER_MINUTES * 60_000 }.forEach { cancel(it) }
        goods.values.filter { it.onShelf && it.pullOffDay > 0 && now() >= it.createTime + it.pullOffDay * RedPackets.DAY }.forEach {
            it.onShelf = false
            it.pullOffTime = now()
        }
    }

    private fun cancel(order: ExchangeOrder) {
        order.status = CANCELLED
        order.operateTime = now()
        order.goods.left += order.amount
    }

    private fun goods(call: Call, mine: Boolean = true): Goods {
        tick()
        val item = goods[call.required("goodsId")] ?: throw Refusal(NO_GOODS, "no such goods")
        if (mine && item.merchant != call.me()) throw Refusal(NOT_PARTY, "not your goods")
        return item
    }

    private fun order(call: Call): ExchangeOrder {
        tick()
        val me = call.me()
        val order = orders[call.required("orderId")] ?: throw Refusal(NO_ORDER, "no such order")
        if (order.buyer != me && order.goods.merchant != me) throw Refusal(NOT_PARTY, "not your order")
        return order
    }

    private fun distance(item: Goods, latitude: Double?, longitude: Double?): String {
        if (latitude == null || longitude == null) return ""
        val r = Math.toRadians(1.0)
        val a = Math.sin((item.latitude - latitude) * r / 2).let { it * it } +
            Math.cos(latitude * r) * Math.cos(item.latitude * r) * Math.sin((item.longitude - longitude) * r / 2).let { it * it }
        return BigDecimal(2 * 6371 * Math.asin(Math.sqrt(a))).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    private fun sold(item: Goods, since: Long = 0) = orders.values.filter { it.goods.merchant == item.merchant && it.status == COMPLETE && it.createTime >= since }

    private fun merchantInfo(item: Goods, latitude: Double?, longitude: Double?): Map<String, Any?> {
        val week = sold(item, now() - 7 * RedPackets.DAY)
        return mapOf("goodsId" to item.goodsId, "merchantName" to item.merchant.name, "creditScore" to creditScore(item.merchant),
            "sevenDayAmount" to wallet.text(week.fold(BigDecimal.ZERO) { s, it -> s + it.amount }), "sevenDayVolume" to week.size.toString(),
            "targetTotalAmount" to wallet.text(item.left.multiply(item.rate)), "targetCurrency" to item.targetCurrency,
            "sourceAmount" to wallet.text(item.left), "sourceCurrency" to item.source.coinName, "minAmount" to wallet.text(item.minAmount),
            "maxAmount" to wallet.text(item.maxAmount.min(item.left)), "exchangeRate" to wallet.text(item.rate), "usePlus" to false,
            "fee" to "0", "distance" to distance(item, latitude, longitude), "latitude" to item.latitude, "longitude" to item.longitude)
    }

    /** An order or a goods as the app's ExchangeOrderDetail / ExchangeOrder read it. */
    private fun detail(item: Goods, order: ExchangeOrder?): Map<String, Any?> = linkedMapOf(
        "orderId" to order?.orderId.orEmpty(), "id" to 0, "goodsId" to item.goodsId,
        "merchantName" to item.merchant.name, "merchantAccount" to item.merchant.account,
        "sellerName" to item.merchant.name, "sellerAccount" to item.merchant.account, "telephone" to item.merchant.telephone,
        "buyerName" to order?.buyer?.name.orEmpty(), "buyerAccount" to order?.buyer?.account.orEmpty(),
        "account" to (order?.buyer ?: item.merchant).account,
        "sourceAmount" to wallet.text(order?.amount ?: item.sourceAmount), "sourceCurrency" to item.source.coinName,
        "sourceCoinId" to item.source.coinId, "source" to item.source.coinName,
        "targetAmount" to wallet.text(order?.payAmount ?: item.sourceAmount.multiply(item.rate)),
        "targetCurrency" to item.targetCurrency, "targetCoinId" to item.targetCoinId, "target" to item.targetCurrency,
        "targetTotalAmount" to wallet.text(item.left.multiply(item.rate)), "targetAmountRemains" to wallet.text(item.left.multiply(item.rate)),
        "sourceAmountRemains" to wallet.text(item.left),
        "minAmount" to wallet.text(item.minAmount), "maxAmount" to wallet.text(item.maxAmount), "exchangeRate" to wallet.text(item.rate),
        "payType" to item.payType, "payTypeName" to item.payType, "status" to (order?.status ?: if (item.closed) COMPLETE else UNPAID),
        "orderState" to (order?.status ?: 0), "createTime" to (order?.createTime ?: item.createTime), "payTime" to order?.payTime,
        "operateTime" to order?.operateTime, "expireTime" to order?.let { it.createTime + ORDER_MINUTES * 60_000 },
        "countdown" to (order?.takeIf { it.status == UNPAID }?.let { (it.createTime + ORDER_MINUTES * 60_000 - now()).coerceAtLeast(0) } ?: 0L),
        "address" to item.address, "distance" to order?.distance.orEmpty(), "creditScore" to creditScore(item.merchant),
        "latitude" to item.latitude.toString(), "longitude" to item.longitude.toString(),
        "pullOffDay" to item.pullOffDay.toString(), "pullOffFlag" to if (item.onShelf) 0 else 1,
        "volume" to orders.values.count { it.goods == item && it.status == COMPLETE }.toString(),
        "complaint" to (order?.complaints?.lastOrNull()?.get("status") ?: ""), "complaintStatus" to (order?.complaints?.size ?: 0),
        "goodsSoldOutState" to if (item.onShelf) 0 else 1, "type" to 2
    )

    private fun page(list: List<Any?>, call: Call) = mapOf("list" to wallet.page(list, call.param("current"), call.param("size")))

    private fun complaint(call: Call, complaint: MutableMap<String, Any?>) {
        listOf("content", "phoneCode", "phone", "defendantName", "complainantName").forEach { complaint[it] = call.param(it) }
        complaint["images"] = call.list("images")
        complaint["time"] = now()
    }

    /** Takes deposit [depositId] (the first when empty) from [account]'s USDT: the account is a merchant from then on. */
    fun becomeMerchant(account: Account, depositId: String = "") {
        if (isMerchant(account)) throw Refusal(ALREADY, "already a merchant")
        val deposit = depositList.firstOrNull { it.first == depositId.ifEmpty { depositList.first().first } }
            ?: throw Refusal(NO_GOODS, "no such deposit")
        val amount = BigDecimal(deposit.second)
        wallet.debit(account, wallet.coin("USDT"), amount)
        wallet.bill(account, Wallet.EXCHANGE, wallet.coin("USDT"), amount, remarks = "merchant deposit")
        deposits[account] = deposit.first to amount
    }

    /** [merchant] offers [amount] of [source] for [targetCurrency] at [rate]; the amount leaves its wallet. */
    fun publish(merchant: Account, source: Coin, amount: BigDecimal, targetCurrency: String, rate: BigDecimal,
                minAmount: BigDecimal, maxAmount: BigDecimal, pullOffDay: Int = 0, payType: String = "", address: String = "",
                latitude: Double = 0.0, longitude: Double = 0.0, targetCoinId: String = ""): Goods {
        if (!isMerchant(merchant)) throw Refusal(NOT_MERCHANT, "pay the deposit first")
        wallet.debit(merchant, source, amount)
        val item = Goods(wallet.newId("E"), merchant, source, amount, targetCurrency, targetCoinId, rate, minAmount, maxAmount,
            pullOffDay, payType, address, latitude, longitude, now())
        goods[item.goodsId] = item
        wallet.bill(merchant, Wallet.EXCHANGE, source, amount, remarks = "goods ${item.goodsId}")
        return item
    }

    /** [buyer] orders [amount] of [item]'s coin, within its limits. */
    fun place(buyer: Account, item: Goods, amount: BigDecimal, distance: String = ""): ExchangeOrder {
        if (amount < item.minAmount || amount > item.maxAmount || amount > item.left) throw Refusal(Wallet.BAD_AMOUNT, "amount out of range")
        item.left -= amount
        val order = ExchangeOrder(wallet.newId("X"), item, buyer, amount, amount.multiply(item.rate), distance, now())
        orders[order.orderId] = order
        tell(order, SUBMITTED, item.merchant)
        return order
    }

    /** [buyer] says the order is paid: it waits for the merchant. */
    fun pay(buyer: Account, order: ExchangeOrder) {
        if (order.buyer != buyer || order.status != UNPAID) throw Refusal(WRONG_STATE, "the order is not waiting for payment")
        order.status = PAID
        order.payTime = now()
        tell(order, BUYER_PAID, order.goods.merchant)
    }

    /** The order's news as an IM message to [to]: the order as its detail reads, from the other party. */
    private fun tell(order: ExchangeOrder, action: String, vararg to: Account) = to.forEach {
        val other = if (it == order.buyer) order.goods.merchant else order.buyer
        backend.nim.send(it, Attachment(action, detail(order.goods, order), sender = other.account, receiver = it.account,
            extra = mapOf("senderName" to other.name)))
    }

    fun install() {
        backend.route("api/v1/offsite/home") { call ->
            val me = call.me()
            tick()
            val pairs = goods.values.filter { it.onShelf && !it.closed && it.left.signum() > 0 }.groupBy { it.source to it.targetCurrency }
            mapOf("certificateStatus" to if (isMerchant(me)) AUTHENTICATED else UNVERIFIED,
                "exchangeList" to pairs.map { (pair, items) ->
                    // the currency is paid (source), the coin is got (target); the least pay in the currency
                    mapOf("source" to pair.second, "target" to pair.first.coinName, "payCoin" to pair.second, "gotCoin" to pair.first.coinName,
                        "exchangeRate" to wallet.text(items.minOf { it.rate }), "minAmount" to wallet.text(items.minOf { it.minAmount.multiply(it.rate) }))
                })
        }
        val nearby: (Call, (Goods) -> Boolean) -> Any? = { call, filter ->
            call.me()
            tick()
            val latitude = call.param("latitude").toDoubleOrNull()
            val longitude = call.param("longitude").toDoubleOrNull()
            val list = goods.values.filter { it.onShelf && !it.closed && it.left.signum() > 0 && filter(it) }
                .map { merchantInfo(it, latitude, longitude) }.sortedBy { (it["distance"] as String).toDoubleOrNull() ?: 0.0 }
            page(list, call)
        }
        backend.route("api/v1/offsite/merchant/list") { call ->
            val amount = call.param("exchangeAmount").toBigDecimalOrNull() ?: BigDecimal.ZERO
            val currency = call.param("exchangeCurrency")
            nearby(call) { (currency.isEmpty() || it.source.coinName.equals(currency, true) || it.targetCurrency.equals(currency, true)) && it.left >= amount }
        }
        backend.route("api/v1/offsite/merchant/search") { call ->
            nearby(call) { it.merchant.name.contains(call.param("merchantName"), ignoreCase = true) }
        }
        backend.route("api/v1/offsite/deposit") { call ->
            val me = call.me()
            mapOf("depositList" to depositList.map { (id, amount, score) ->
                mapOf("id" to id, "amount" to amount, "coinName" to "USDT", "creditScore" to score, "select" to (deposits[me]?.first == id))
            }, "defaultId" to depositList.first().first, "inviteFlag" to 0)
        }
        backend.route("api/v1/offsite/deposit/apply") { call ->
            val me = call.me()
            if (isMerchant(me)) throw Refusal(ALREADY, "already a merchant")
            wallet.checkPay(call, me)
            becomeMerchant(me, call.param("depositId"))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/goods/create") { call ->
            val me = call.me()
            if (!isMerchant(me)) throw Refusal(NOT_MERCHANT, "pay the deposit first")
            val source = wallet.coin(call.param("sourceCoinId").ifEmpty { call.required("sourceCurrency") })
            val amount = wallet.amount(call.required("sourceAmount"))
            val rate = wallet.amount(call.required("exchangeRate"))
            wallet.checkPay(call, me)
            publish(me, source, amount, call.required("targetCurrency"), rate,
                call.param("minAmount").toBigDecimalOrNull() ?: BigDecimal.ZERO, call.param("maxAmount").toBigDecimalOrNull() ?: amount,
                call.param("pullOffDay").toIntOrNull() ?: 0, call.param("paymentMethod"), call.param("address"),
                call.param("latitude").toDoubleOrNull() ?: 0.0, call.param("longitude").toDoubleOrNull() ?: 0.0, call.param("targetCoinId"))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/goods/modify") { call ->
            goods(call).maxAmount = wallet.amount(call.required("maxAmount"))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/goods/unpublish") { call ->
            goods(call).let { it.onShelf = false; it.pullOffTime = now() }
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/goods/publish") { call ->
            val item = goods(call)
            if (item.closed) throw Refusal(NO_GOODS, "the goods are closed")
            item.onShelf = true
            emptyMap<String, Any>()
        }
        // Closing settles the goods: what is not sold or held by an open order goes back to the wallet
        backend.route("api/v1/offsite/goods/close") { call ->
            val item = goods(call)
            if (orders.values.any { it.goods == item && (it.status == UNPAID || it.status == PAID) }) {
                throw Refusal(OPEN_ORDERS, "orders are still open")
            }
            if (!item.closed && item.left.signum() > 0) {
                wallet.credit(item.merchant, item.source, item.left)
                wallet.bill(item.merchant, Wallet.EXCHANGE, item.source, item.left, remarks = "goods ${item.goodsId} closed")
            }
            item.closed = true
            item.onShelf = false
            item.pullOffTime = item.pullOffTime ?: now()
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/goods/basic") { call ->
            val me = call.me()
            mapOf("certificateStatus" to if (isMerchant(me)) AUTHENTICATED else UNVERIFIED,
                "deposit" to deposits[me]?.second?.let { wallet.text(it) }, "creditScore" to creditScore(me),
                "latitude" to locations[me]?.first, "longitude" to locations[me]?.second)
        }
        backend.route("api/v1/offsite/goods/detail") { call ->
            val item = goods(call)
            val done = orders.values.filter { it.goods == item && it.status == COMPLETE }
            val sold = done.fold(BigDecimal.ZERO) { s, it -> s + it.amount }
            mapOf("goodsId" to item.goodsId, "sourceAmount" to wallet.text(item.sourceAmount), "sourceCurrency" to item.source.coinName,
                "targetAmount" to wallet.text(item.sourceAmount.multiply(item.rate)), "targetCurrency" to item.targetCurrency,
                "exchangeRate" to wallet.text(item.rate), "minAmount" to wallet.text(item.minAmount), "maxAmount" to wallet.text(item.maxAmount),
                "payTypeName" to item.payType, "createTime" to item.createTime, "pullOffTime" to item.pullOffTime,
                "pullOffFlag" to if (item.onShelf) 0 else 1, "actualSourceAmount" to wallet.text(sold), "actualSourceCurrency" to item.source.coinName,
                "actualTargetAmount" to wallet.text(done.fold(BigDecimal.ZERO) { s, it -> s + it.payAmount }),
                "actualTargetCurrency" to item.targetCurrency, "merchantRebateAmount" to "0", "remarks" to "")
        }
        backend.route("api/v1/offsite/settlement/list") { call ->
            val me = call.me()
            tick()
            page(goods.values.filter { it.merchant == me && it.closed }.map {
                mapOf("goodsId" to it.goodsId, "settlementId" to it.goodsId, "createTime" to it.createTime,
                    "minAmount" to wallet.text(it.minAmount), "maxAmount" to wallet.text(it.maxAmount),
                    "sourceAmount" to wallet.text(it.sourceAmount), "sourceCurrency" to it.source.coinName,
                    "targetAmount" to wallet.text(it.sourceAmount.multiply(it.rate)), "targetCurrency" to it.targetCurrency,
                    "exchangeRate" to wallet.text(it.rate))
            }, call)
        }
        backend.route("api/v1/offsite/goods/transaction/list") { call ->
            val item = goods(call)
            val status = call.param("status").toIntOrNull()
            page(orders.values.filter { it.goods == item && (status == null || status == 0 || it.status == status) }.map {
                mapOf("goodsId" to item.goodsId, "buyerName" to it.buyer.name, "createTime" to it.createTime,
                    "targetAmount" to wallet.text(it.payAmount), "targetCurrency" to item.targetCurrency, "exchangeRate" to wallet.text(item.rate))
            }, call)
        }
        // identity 1 buyer, 2 merchant; status 1 open (unpaid or paid), anything else finished
        backend.route("api/v1/offsite/order/list") { call ->
            val me = call.me()
            tick()
            val open = call.param("status") == "1"
            page(orders.values.filter { (if (call.param("identity") == "2") it.goods.merchant else it.buyer) == me }
                .filter { (it.status == UNPAID || it.status == PAID) == open }.sortedByDescending { it.createTime }
                .map { detail(it.goods, it) }, call)
        }
        backend.route("api/v1/offsite/goods/list") { call ->
            val me = call.me()
            tick()
            // first a row (type 1) for each coin held that may be offered for CNY, at the platform rate;
            // its least order is worth 100 CNY
            val cny = wallet.coin("CNY")
            val launch = wallet.coins.filter { it != cny && wallet.balance(me, it).signum() > 0 }.map {
                mapOf("type" to 1, "source" to it.coinName, "target" to cny.coinName, "sourceCoinId" to it.coinId,
                    "targetCoinId" to cny.coinId, "exchangeRate" to wallet.text(wallet.rate(it, cny).setScale(2, RoundingMode.HALF_UP)),
                    "minAmount" to wallet.text(wallet.convert(BigDecimal("100"), cny, it).setScale(2, RoundingMode.UP)))
            }
            page(launch + goods.values.filter { it.merchant == me && !it.closed }.map { detail(it, null) }, call)
        }
        backend.route("api/v1/offsite/order/place") { call ->
            val me = call.me()
            val item = goods(call, mine = false)
            if (item.merchant == me) throw Refusal(Friends.SELF, "that is your own goods")
            if (!item.onShelf || item.closed) throw Refusal(NO_GOODS, "the goods are off the shelf")
            detail(item, place(me, item, wallet.amount(call.required("exchangeAmount")), call.param("distance")))
        }
        backend.route("api/v1/offsite/order/buyer/detail") { call -> order(call).let { detail(it.goods, it) } }
        backend.route("api/v1/offsite/order/merchant/detail") { call -> order(call).let { detail(it.goods, it) } }
        backend.route("api/v1/offsite/order/rate/update") { call ->
            val order = order(call)
            if (order.status == UNPAID) order.payAmount = order.amount.multiply(order.goods.rate)
            detail(order.goods, order)
        }
        backend.route("api/v1/offsite/order/buyer/cancel") { call ->
            val order = order(call)
            if (order.buyer != call.me() || order.status != UNPAID) throw Refusal(WRONG_STATE, "the order cannot be cancelled")
            cancel(order)
            tell(order, BUYER_CANCELLED, order.goods.merchant)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/order/buyer/confirm") { call ->
            val order = order(call)
            pay(call.me(), order)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/order/buyer/misOperation") { call ->
            val order = order(call)
            if (order.buyer != call.me() || order.status != PAID) throw Refusal(WRONG_STATE, "the order is not marked paid")
            order.status = UNPAID
            order.payTime = null
            tell(order, BUYER_UNPAID, order.goods.merchant)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/order/seller/confirm") { call ->
            val order = order(call)
            if (order.goods.merchant != call.me() || order.status != PAID) throw Refusal(WRONG_STATE, "the buyer has not paid")
            order.status = COMPLETE
            order.operateTime = now()
            wallet.credit(order.buyer, order.goods.source, order.amount)
            wallet.bill(order.buyer, Wallet.EXCHANGE, order.goods.source, order.amount, other = order.goods.merchant,
                remarks = "order ${order.orderId}")
            tell(order, COMPLETED, order.buyer, order.goods.merchant)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/merchant/location/upload") { call ->
            val me = call.me()
            locations[me] = (call.required("latitude").toDoubleOrNull() ?: 0.0) to (call.required("longitude").toDoubleOrNull() ?: 0.0)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/merchant/location") { call ->
            val order = order(call)
            val (latitude, longitude) = locations[order.goods.merchant] ?: (order.goods.latitude to order.goods.longitude)
            mapOf("latitude" to latitude.toString(), "longitude" to longitude.toString(), "locationUrl" to "")
        }
        backend.route("api/v1/offsite/complaint/create") { call ->
            val me = call.me()
            val order = order(call)
            val complaint = mutableMapOf<String, Any?>("complaintId" to wallet.newId("Q"), "complainant" to me.account,
                "defendant" to call.required("defendant"), "status" to COMPLAINT_OPEN)
            complaint(call, complaint)
            order.complaints.add(complaint)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/offsite/complaint/update") { call ->
            val me = call.me()
            val complaint = orders.values.flatMap { it.complaints }.firstOrNull { it["complaintId"] == call.required("complaintId") }
                ?: throw Refusal(NO_ORDER, "no such complaint")
            if (complaint["complainant"] != me.account) throw Refusal(NOT_PARTY, "not your complaint")
            complaint(call, complaint)
            emptyMap<String, Any>()
        }
    }

    companion object {
        const val ORDER_MINUTES = 15L

        /** Order states as the app reads them. */
        const val UNPAID = 1
        const val COMPLETE = 2
        const val CANCELLED = 3
        const val PAID = 4

        /** IM actions of the order's news. */
        const val SUBMITTED = "445"
        const val BUYER_PAID = "552"
        const val COMPLETED = "553"
        const val BUYER_CANCELLED = "554"
        const val BUYER_UNPAID = "555"

        const val UNVERIFIED = "1"
        const val AUTHENTICATED = "3"
        const val COMPLAINT_OPEN = "0"

        const val NO_GOODS = "8001"
        const val NO_ORDER = "8002"
        const val NOT_PARTY = "8003"
        const val NOT_MERCHANT = "8004"
        const val ALREADY = "8005"
        const val WRONG_STATE = "8006"
        const val OPEN_ORDERS = "8007"
    }
}
