// Stand-in for the backend's wallet: coins, balances, the pay password, bills, fees and rates,
// friend and address transfers, the address book, receipt codes and scan payments, third-party
// orders and recharges, withdrawals to bank cards. No money is real and nothing is sent out:
// the bank, chain and merchant side of a request is recorded and left as it is.
//
// The backend's own rules, kept plain:
// - rates: every coin has a fixed price in USDT; a rate is price(source) / price(target);
// - fees: moves inside the wallet (transfers, red packets, payments) are free; a transfer to an
//   outside address and a withdrawal cost 0.1 % of the amount (fee type 1, a percentage); an OTC
//   sale 0.1 % (ordinary) or 0.5 % (quick);
// - money comes in through [deposit] (the OTC / recharge channel, which a test completes itself);
// - bill types are the app's own (see the companion): a red packet refund is a received one with
//   reject set; status 4 done, 3 pending (the app's bill details read these).
package backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

/** A coin the wallet holds; [price] is its value in USDT. */
class Coin(val coinId: String, val coinName: String, val price: BigDecimal) {
    val icoUrl: String get() = "coins/$coinName.png"
}

/** A bill line as the app's TransactionDetails reads it; [fields] adds what its type shows. */
class Bill(val billId: String, val owner: Account, val type: Int, var status: Int, val coin: Coin,
           val amount: BigDecimal, val fee: BigDecimal, val remarks: String, val other: Account?,
           val time: Long, val fields: Map<String, Any?> = emptyMap())

/** What one account keeps in the wallet. */
class Purse {
    val balances = HashMap<String, BigDecimal>()
    var payPassword: String? = null
    /** Set by a right old password or a checked SMS code; lets the next set change the password. */
    var resetAllowed = false
    var defaultCoinId = "1"
    var defaultPayCoinId = "1"
    val bills = ArrayList<Bill>()
    val addresses = ArrayList<Map<String, String>>()
    val cards = ArrayList<LinkedHashMap<String, Any>>()
}

class Wallet(private val backend: Backend) {
    val coins = listOf(
        Coin("1", "USDT", BigDecimal.ONE),
        Coin("2", "BTC", BigDecimal("50000")),
        Coin("3", "ETH", BigDecimal("2500")),
        Coin("4", "CNY", BigDecimal("0.14"))
    )
    private val purses = HashMap<Account, Purse>()
    private val smsCodes = HashMap<String, String>()
    private val orders = HashMap<String, MutableMap<String, Any?>>()
    private var next = 0
    private val random = java.security.SecureRandom()

    /** The fee rate of outside transfers and withdrawals, in percent. */
    val outsideFeePercent = BigDecimal("0.1")

    fun purse(account: Account): Purse = purses.getOrPut(account) { Purse() }

    fun newId(prefix: String): String = prefix + (System.currentTimeMillis() % 1_000_000_000) + (++next)

    /** By coin id or name, or refused. */
    fun coin(id: String): Coin = coins.firstOrNull { it.coinId == id || it.coinName.equals(id, ignoreCase = true) }
        ?: throw Refusal(NO_COIN, "no such coin: $id")

    fun balance(account: Account, coin: Coin): BigDecimal = purse(account).balances[coin.coinId] ?: BigDecimal.ZERO

    /** A positive amount, or refused. */
    fun amount(text: String): BigDecimal {
        val amount = text.trim().toBigDecimalOrNull()
        if (amount == null || amount.signum() <= 0) throw Refusal(BAD_AMOUNT, "amount must be above zero")
        return amount
    }

    fun credit(account: Account, coin: Coin, amount: BigDecimal) {
        purse(account).balances[coin.coinId] = balance(account, coin) + amount
    }

    fun debit(account: Account, coin: Coin, amount: BigDecimal) {
        if (balance(account, coin) < amount) throw Refusal(NOT_ENOUGH, "balance not enough")
        purse(account).balances[coin.coinId] = balance(account, coin) - amount
    }

    /** The outside fee of [amount], as the app computes a percentage fee (at least 0.00000001). */
    fun outsideFee(amount: BigDecimal): BigDecimal =
        amount.multiply(outsideFeePercent).movePointLeft(2).setScale(8, RoundingMode.HALF_UP).max(BigDecimal("0.00000001"))

    /** [amount] of [from] in [to] at the fixed prices. */
    fun convert(amount: BigDecimal, from: Coin, to: Coin): BigDecimal =
        amount.multiply(from.price).divide(to.price, 8, RoundingMode.HALF_UP)

    fun rate(from: Coin, to: Coin): BigDecimal = from.price.divide(to.price, 8, RoundingMode.HALF_UP)

    /** The pay password [given] must be the one [account] set; none set yet refuses too. */
    fun checkPassword(account: Account, given: String) {
        val set = purse(account).payPassword ?: throw Refusal(NO_PASSWORD, "no pay password set")
        if (given != set) throw Refusal(WRONG_PASSWORD, "wrong pay password")
    }

    /** A paid call: the pay password, or free pay when the account has it on and the call asks for it. */
    fun checkPay(call: Call, account: Account, name: String = "payPassword") {
        val free = call.param("freePay") == "true" || call.param("freePayOpen") == "true"
        if (free && account.freePay) return
        checkPassword(account, call.param(name))
    }

    fun bill(owner: Account, type: Int, coin: Coin, amount: BigDecimal, fee: BigDecimal = BigDecimal.ZERO,
             remarks: String = "", other: Account? = null, status: Int = DONE, fields: Map<String, Any?> = emptyMap()): Bill {
        val bill = Bill(newId("B"), owner, type, status, coin, amount, fee, remarks, other, backend.profiles.clock(), fields)
        purse(owner).bills.add(0, bill)
        return bill
    }

    /** Money in from the outside channel (OTC, bank): what a test does in place of the payment provider. */
    fun deposit(account: Account, coinId: String, amount: String): Bill {
        val coin = coin(coinId)
        credit(account, coin, amount(amount))
        return bill(account, DEPOSIT, coin, amount(amount), remarks = "deposit")
    }

    fun text(amount: BigDecimal): String = amount.stripTrailingZeros().toPlainString()

    fun details(bill: Bill): Map<String, Any?> = linkedMapOf(
        "billId" to bill.billId,
        "transferNum" to bill.billId,
        "type" to bill.type,
        "status" to bill.status,
        "amount" to text(bill.amount),
        "fee" to text(bill.fee),
        "coinId" to bill.coin.coinId,
        "coinName" to bill.coin.coinName,
        "icoUrl" to bill.coin.icoUrl,
        "remarks" to bill.remarks,
        "remark" to bill.remarks,
        "name" to (bill.other?.name ?: ""),
        "account" to (bill.other?.account ?: ""),
        "userAvatarUrl" to (bill.other?.avatarUrl ?: ""),
        "createTime" to bill.time.toString(),
        "updateTime" to bill.time.toString(),
        "paymentSuccessDate" to bill.time.toString()
    ) + bill.fields

    /** The app's WalletCoins for [account]'s holding of [coin]. */
    fun walletCoin(account: Account, coin: Coin): Map<String, Any?> = linkedMapOf(
        "id" to coin.coinId,
        "userId" to account.account,
        "coinId" to coin.coinId,
        "coinName" to coin.coinName,
        "icoUrl" to coin.icoUrl,
        "leftAmount" to text(balance(account, coin)),
        "frozenAmount" to "0",
        "lockAmount" to "0",
        "feeInner" to "0",
        "innerFee" to "0",
        "thirdFee" to text(outsideFeePercent),
        "showDefaultCoin" to (purse(account).defaultCoinId == coin.coinId),
        "showIndexFlag" to true,
        "rate" to text(coin.price),
        "exchangeRate" to text(coin.price),
        "currencyAmount" to text(balance(account, coin).multiply(coin.price)),
        "minAmount" to "0",
        "maxAmount" to text(balance(account, coin))
    )

    /** Page [current] (from 1) of [size] items. */
    fun <T> page(list: List<T>, current: String, size: String): List<T> {
        val n = size.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val from = ((current.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * n
        return if (from >= list.size) emptyList() else list.subList(from, minOf(list.size, from + n))
    }

    /** The account a receipt code or wallet address belongs to. */
    fun receiptAccount(receiptId: String): Account? =
        backend.accounts.all().firstOrNull { receiptId(it) == receiptId || receiptId == it.account }

    fun receiptId(account: Account): String = "R" + account.account

    fun address(account: Account, coin: Coin): String =
        "0x" + String.format("%040x", java.math.BigInteger(1, (account.account + "/" + coin.coinName).toByteArray()))
            .takeLast(40)

    fun accountAtAddress(address: String): Pair<Account, Coin>? = backend.accounts.all()
        .firstNotNullOfOrNull { account -> coins.firstOrNull { address(account, it) == address }?.let { account to it } }

    private fun coinFee(coin: Coin) = mapOf("coinName" to coin.coinName, "coinId" to coin.coinId, "feeInner" to "0", "type" to 1)

    private fun day(time: Long) = SimpleDateFormat("yyyy-MM-dd").format(Date(time))

    fun install() {
        backend.route("api/v1/wallet/asset/list") { call ->
            val me = call.me()
            mapOf("list" to coins.map { walletCoin(me, it) })
        }
        backend.route("api/v1/wallet/asset/detail") { call ->
            val me = call.me()
            val coin = coin(call.required("coinId"))
            val size = call.param("size").toIntOrNull() ?: 10
            mapOf("userCoin" to walletCoin(me, coin),
                "transactionDetails" to purse(me).bills.filter { it.coin == coin }.take(size).map { details(it) })
        }
        backend.route("api/v1/wallet/transaction/list") { call ->
            val me = call.me()
            // type is a category of the app's filter menu; empty or 0 is every bill
            val types = CATEGORIES[call.param("type")]
            val bills = purse(me).bills.filter { bill ->
                (types == null || bill.type in types) &&
                    (call.param("coinId").isEmpty() || bill.coin.coinId == call.param("coinId"))
            }
            mapOf("list" to page(bills, call.param("current"), call.param("size")).map { details(it) })
        }
        backend.route("api/v1/wallet/coin/fee") { call ->
            call.me()
            val coin = coin(call.required("coinId"))
            // Type 3 is the outside transfer; every other move stays inside and is free
            if (call.param("type") == "3") coinFee(coin) + ("feeInner" to text(outsideFeePercent)) else coinFee(coin)
        }
        backend.route("api/v1/wallet/coin/default") { call ->
            coinFee(coin(purse(call.me()).defaultCoinId))
        }
        backend.route("api/v1/wallet/coin/default/list") { call ->
            val purse = purse(call.me())
            mapOf("list" to coins.map { mapOf("name" to it.coinName, "code" to it.coinId, "select" to (it.coinId == purse.defaultCoinId)) })
        }
        backend.route("api/v1/wallet/rate") { call ->
            val me = call.me()
            val from = coin(call.required("sourceCoinId"))
            val to = coin(call.required("toCoinId"))
            val amount = call.param("amount").toBigDecimalOrNull() ?: BigDecimal.ZERO
            mapOf("exchangeAmount" to text(convert(amount, from, to)), "exchangeRate" to text(rate(from, to)),
                "balanceEnough" to (balance(me, from) >= amount))
        }
        backend.route("api/v1/wallet/transfer/friend") { call ->
            val me = call.me()
            val to = backend.accounts.known(call.required("receiverId"))
            if (to == me) throw Refusal(Friends.SELF, "that is your own account")
            val coin = coin(call.param("coinId").ifEmpty { call.required("coinName") })
            val amount = amount(call.required("amount"))
            checkPay(call, me)
            debit(me, coin, amount)
            credit(to, coin, amount)
            val fields = mapOf("fromAddr" to me.telephone, "toAddr" to to.telephone, "receiptAccount" to to.account)
            val bill = bill(me, TRANSFER, coin, amount, remarks = call.param("remark"), other = to, fields = fields)
            bill(to, TRANSFER, coin, amount, remarks = call.param("remark"), other = me, fields = fields)
            // The transfer shows in the chat as the app's transfer message (format 15)
            val attachment = Attachment(CHAT, details(bill) + mapOf("toAddr" to to.account, "fromAddr" to me.account),
                format = TRANSFER_FORMAT, sender = me.account, receiver = to.account, timestamp = backend.profiles.clock())
            backend.nim.send(to, attachment, session = me.account)
            details(bill)
        }
        // To an address of this wallet it arrives at once; to any other it is recorded as sent out (pending)
        backend.route("api/v1/wallet/transfer/address") { call ->
            val me = call.me()
            val coin = coin(call.required("coinId"))
            val amount = amount(call.required("amount"))
            val address = call.required("address")
            checkPay(call, me)
            val inside = accountAtAddress(address)
            val fee = if (inside != null) BigDecimal.ZERO else outsideFee(amount)
            debit(me, coin, amount + fee)
            val fields = mapOf("fromAddr" to address(me, coin), "toAddr" to address)
            if (inside != null) {
                credit(inside.first, coin, amount)
                bill(inside.first, RECEIPT, coin, amount, remarks = call.param("remark"), other = me, fields = fields)
            }
            details(bill(me, ADDRESS_TRANSFER, coin, amount, fee, call.param("remark"), inside?.first,
                if (inside != null) DONE else PENDING, fields))
        }
        backend.route("api/v1/wallet/address/coin") { call ->
            val me = call.me()
            val coin = coin(call.required("coinId"))
            mapOf("id" to coin.coinId, "name" to coin.coinName, "address" to address(me, coin), "iconUrl" to coin.icoUrl)
        }
        backend.route("api/v1/wallet/address/list") { call ->
            val coinId = call.param("coinId")
            mapOf("list" to purse(call.me()).addresses.filter { coinId.isEmpty() || it["coinId"] == coinId })
        }
        backend.route("api/v1/wallet/address/save") { call ->
            val coin = coin(call.required("coinId"))
            purse(call.me()).addresses.add(mapOf("id" to newId("A"), "coinId" to coin.coinId,
                "name" to call.param("addressName"), "address" to call.required("workWalletAddress"),
                "remarks" to call.param("telephone"), "iconUrl" to coin.icoUrl, "addressLabel" to call.param("addressName")))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/address/delete") { call ->
            if (!purse(call.me()).addresses.removeIf { it["id"] == call.required("id") }) throw Refusal(NOT_FOUND, "no such address")
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/payPwd/set") { call ->
            val purse = purse(call.me())
            if (purse.payPassword != null && !purse.resetAllowed) throw Refusal(WRONG_PASSWORD, "verify the old pay password first")
            purse.payPassword = call.required("payPassword")
            purse.resetAllowed = false
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/payPwd/verify") { call ->
            val me = call.me()
            checkPassword(me, call.param("payPassword"))
            purse(me).resetAllowed = true
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/payPwd/exist") { call ->
            val exist = purse(call.me()).payPassword != null
            mapOf("exist" to exist, "payPasswordExist" to exist)
        }
        // The code to reset the pay password goes to the account's own number; a test reads it with smsCode
        backend.route("api/v1/wallet/sms/send") { call ->
            val me = call.me()
            smsCodes[me.account] = String.format("%06d", random.nextInt(1_000_000))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/sms/check") { call ->
            val me = call.me()
            if (call.param("captcha").isEmpty() || smsCodes[me.account] != call.param("captcha")) {
                throw Refusal("1002", "wrong verification code")
            }
            smsCodes.remove(me.account)
            purse(me).resetAllowed = true
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/receipt/info") { call ->
            val me = call.me()
            mapOf("type" to "receipt", "receiptId" to receiptId(me), "coinId" to purse(me).defaultCoinId,
                "inviteInfo" to mapOf("code" to me.account, "inviteUsers" to "", "downloadUrl" to backend.url))
        }
        // The receipts, by day: searchType 1 a date range, 2 a month (yyyy-MM), else all; a page is
        // 15 days, the app's page size, since the request names none
        backend.route("api/v1/wallet/receipt/record/list") { call ->
            val me = call.me()
            val receipts = purse(me).bills.filter { it.type == RECEIPT }.filter { bill ->
                val day = day(bill.time)
                when {
                    call.param("searchMonth").isNotEmpty() -> day.startsWith(call.param("searchMonth"))
                    call.param("searchDateStart").isNotEmpty() ->
                        day >= call.param("searchDateStart").take(10) && day <= call.param("searchDateEnd").ifEmpty { "9999" }.take(10)
                    else -> true
                }
            }
            val days = receipts.groupBy { day(it.time) }.map { (day, bills) ->
                mapOf("payDate" to day, "receiptNumber" to bills.size.toString(),
                    "total" to text(bills.fold(BigDecimal.ZERO) { sum, it -> sum + it.amount }),
                    "searchDateStart" to call.param("searchDateStart"), "searchDateEnd" to call.param("searchDateEnd"),
                    "details" to bills.map { details(it) })
            }
            mapOf("list" to page(days, call.param("page"), "15"))
        }
        // A scan payment: payAmount of payCoinId leaves the payer, the receiver gets it in the receipt coin
        backend.route("api/v1/wallet/pay") { call ->
            val me = call.me()
            val to = receiptAccount(call.required("receiptId")) ?: throw Refusal(NOT_FOUND, "no such receipt code")
            if (to == me) throw Refusal(Friends.SELF, "that is your own receipt code")
            val payCoin = coin(call.required("payCoinId"))
            val gotCoin = coin(call.param("receiptCoinId").ifEmpty { payCoin.coinId })
            val pay = amount(call.required("payAmount"))
            checkPay(call, me)
            val got = convert(pay, payCoin, gotCoin)
            debit(me, payCoin, pay)
            credit(to, gotCoin, got)
            val fields = mapOf("payCoin" to payCoin.coinName, "gotCoin" to gotCoin.coinName, "payAmount" to text(pay),
                "gotAmount" to text(got), "realPayAmount" to text(pay), "realGotAmount" to text(got),
                "realRate" to text(rate(payCoin, gotCoin)), "receiptId" to receiptId(to), "receiptAmount" to text(got),
                "receiptCoinName" to gotCoin.coinName, "payExchangeRate" to text(rate(payCoin, gotCoin)),
                "payRemarks" to call.param("payRemark"), "payUserName" to me.name, "receiptAccount" to to.account)
            bill(to, RECEIPT, gotCoin, got, remarks = call.param("receiptRemarks"), other = me, fields = fields)
            details(bill(me, SCAN_PAY, payCoin, pay, remarks = call.param("payRemark"), other = to, fields = fields))
        }
        // The OTC desk is outside: the answer is only where the app would open it
        backend.route("api/v1/wallet/otc/operation/login") { call ->
            call.me()
            mapOf("url" to backend.url + "otc?type=" + call.param("type"))
        }
        backend.route("api/v1/wallet/order/create") { call ->
            call.me()
            val coin = coin(call.required("coinName"))
            val order = mutableMapOf<String, Any?>("id" to newId("O"), "orderNo" to call.required("orderNo"),
                "merchantName" to call.required("appKey"), "payCoinName" to coin.coinName,
                "payAmount" to text(amount(call.required("amount"))), "productDesc" to call.param("productDesc"),
                "remarks" to call.param("remarks"), "paid" to false)
            orders[order["id"] as String] = order
            order
        }
        backend.route("api/v1/wallet/order/pay") { call ->
            val me = call.me()
            val order = orders[call.required("orderId")] ?: throw Refusal(NOT_FOUND, "no such order")
            if (order["paid"] == true) throw Refusal(ALREADY_PAID, "order already paid")
            checkPassword(me, call.param("payPassword"))
            val coin = coin(order["payCoinName"] as String)
            val amount = BigDecimal(order["payAmount"] as String)
            debit(me, coin, amount)
            order["paid"] = true
            bill(me, ORDER_PAY, coin, amount, remarks = order["remarks"] as String, fields = mapOf("orderId" to order["id"],
                "orderNo" to order["orderNo"], "merchantName" to order["merchantName"], "productDesc" to order["productDesc"]))
            emptyMap<String, Any>()
        }
        // A merchant's charge order: recorded unpaid; recharge/pay takes the amount from the wallet.
        // The merchant's notifyUrl is not called (it is the outside side).
        backend.route("api/v1/wallet/recharge") { call ->
            call.me()
            val coin = coin(call.required("coinName"))
            val order = mutableMapOf<String, Any?>("transferId" to newId("C"), "merchantId" to call.param("merchantId"),
                "coinName" to coin.coinName, "amount" to text(amount(call.required("amount"))),
                "outTradeNo" to call.param("outTradeNo"), "notifyUrl" to call.param("notifyUrl"),
                "remark" to call.param("remark"), "paid" to false)
            orders[order["transferId"] as String] = order
            mapOf("transferId" to order["transferId"])
        }
        backend.route("api/v1/wallet/recharge/pay") { call ->
            val me = call.me()
            val order = orders[call.required("transferId")] ?: throw Refusal(NOT_FOUND, "no such charge")
            if (order["paid"] == true) throw Refusal(ALREADY_PAID, "charge already paid")
            checkPassword(me, call.param("payPassword"))
            val coin = coin(order["coinName"] as String)
            val amount = BigDecimal(order["amount"] as String)
            debit(me, coin, amount)
            order["paid"] = true
            details(bill(me, ORDER_PAY, coin, amount, remarks = order["remark"] as String,
                fields = mapOf("orderNo" to order["outTradeNo"], "merchantName" to order["merchantId"])))
        }
        backend.route("api/v1/wallet/bill/detail") { call ->
            details(purse(call.me()).bills.firstOrNull { it.billId == call.required("billId") } ?: throw Refusal(NOT_FOUND, "no such bill"))
        }
        // A flash exchange is one of the account's exchange bills
        backend.route("api/v1/wallet/flash/order/detail") { call ->
            val bill = purse(call.me()).bills.firstOrNull { it.billId == call.required("orderId") && (it.type == FLASH || it.type == EXCHANGE) }
                ?: return@route backend.withdrawals.unpaid(call.me(), call.required("orderId")) ?: throw Refusal(NOT_FOUND, "no such order")
            mapOf("orderId" to bill.billId, "status" to if (bill.status == DONE) 2 else 1,
                "payCoin" to (bill.fields["payCoin"] ?: bill.coin.coinName), "gotCoin" to (bill.fields["gotCoin"] ?: bill.coin.coinName),
                "rate" to (bill.fields["realRate"] ?: "1"), "realRate" to (bill.fields["realRate"] ?: "1"),
                "createTime" to bill.time.toString(), "updateTime" to bill.time.toString())
        }
        backend.route("api/v1/wallet/otc/withdraw/config") { call ->
            val me = call.me()
            val coin = coin(purse(me).defaultCoinId)
            mapOf("coinName" to coin.coinName, "minMoney" to "0", "maxMoney" to text(balance(me, coin)),
                "leftAmount" to text(balance(me, coin)), "ordinaryArrivalFee" to text(OTC_FEES.getValue(1)), "quickArrivalFee" to text(OTC_FEES.getValue(2)))
        }
        // Selling through the OTC desk (exchangeId names the desk): the coin of the config leaves now,
        // the desk (outside) pays later, the bill stays pending
        backend.route("api/v1/wallet/otc/withdraw/login") { call ->
            val me = call.me()
            val coin = coin(purse(me).defaultCoinId)
            val amount = amount(call.required("amount"))
            val fee = amount.multiply(OTC_FEES[call.param("transAccountsType").toIntOrNull()] ?: OTC_FEES.getValue(1)).setScale(8, RoundingMode.HALF_UP)
            debit(me, coin, amount + fee)
            val bill = bill(me, WITHDRAW, coin, amount, fee, "OTC", status = PENDING)
            mapOf("url" to backend.url + "otc?withdraw=" + bill.billId)
        }
        backend.route("api/v1/wallet/withdraw/config") { call ->
            val me = call.me()
            mapOf("selectCoinList" to coins.map {
                mapOf("coinId" to it.coinId, "coinName" to it.coinName, "unitPrice" to text(it.price),
                    "availableAmount" to text(balance(me, it)), "minMoney" to "0", "maxMoney" to text(balance(me, it)),
                    "feeValue" to text(outsideFeePercent), "feeType" to 1, "validTime" to 0)
            }, "defaultBankcard" to purse(me).cards.firstOrNull { it["defaultFlag"] == 1 })
        }
        // The bank pays out later: the bill stays pending
        backend.route("api/v1/wallet/withdraw/apply") { call ->
            val me = call.me()
            val coin = coin(call.required("coinId"))
            val card = purse(me).cards.firstOrNull { it["bankcardId"] == call.required("bankcardId") }
                ?: throw Refusal(NOT_FOUND, "no such bank card")
            val amount = amount(call.required("amount"))
            checkPay(call, me)
            val fee = outsideFee(amount)
            debit(me, coin, amount + fee)
            details(bill(me, WITHDRAW, coin, amount, fee, status = PENDING, fields = mapOf("cardNo" to card["account"],
                "totalMoney" to text(convert(amount, coin, coin("CNY"))))))
        }
        backend.route("api/v1/wallet/bankCard/bind") { call ->
            val cards = purse(call.me()).cards
            val account = call.required("account")
            if (cards.any { it["account"] == account }) throw Refusal(ALREADY_PAID, "card already bound")
            cards.add(linkedMapOf("bankcardId" to newId("K"), "bank" to call.required("bank"),
                "subbranch" to call.param("subBranch"), "account" to account, "realName" to call.param("realName"),
                "defaultFlag" to if (cards.isEmpty()) 1 else 0))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/bankCard/list") { call ->
            mapOf("list" to purse(call.me()).cards)
        }
        backend.route("api/v1/wallet/bankCard/remove") { call ->
            val cards = purse(call.me()).cards
            val card = cards.firstOrNull { it["bankcardId"] == call.required("bankCardId") } ?: throw Refusal(NOT_FOUND, "no such bank card")
            cards.remove(card)
            if (card["defaultFlag"] == 1) cards.firstOrNull()?.set("defaultFlag", 1)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/bankCard/default") { call ->
            val cards = purse(call.me()).cards
            if (cards.none { it["bankcardId"] == call.required("bankCardId") }) throw Refusal(NOT_FOUND, "no such bank card")
            cards.forEach { it["defaultFlag"] = if (it["bankcardId"] == call.param("bankCardId")) 1 else 0 }
            emptyMap<String, Any>()
        }
    }

    /** The code last sent to reset [account]'s pay password. */
    fun smsCode(account: Account): String? = smsCodes[account.account]

    companion object {
        /** The OTC desk's fee rates (fractions) of ordinary (1) and quick (2) arrival. */
        val OTC_FEES = mapOf(1 to BigDecimal("0.001"), 2 to BigDecimal("0.005"))

        const val DONE = 4
        const val PENDING = 3

        /** Bill types, as the app's bill list and detail screens read them. */
        const val ADDRESS_TRANSFER = 1
        const val RECEIPT = 2
        const val TRANSFER = 3
        const val RED_PACKET_SENT = 5
        const val RED_PACKET_GOT = 6
        const val GAME = 10
        const val WITHDRAW = 12
        const val DEPOSIT = 13
        const val FLASH = 15
        const val SCAN_PAY = 19
        const val YEB_OUT = 21
        const val YEB_IN = 22
        const val ORDER_PAY = 23
        const val BANK_CARD = 26
        const val EXCHANGE = 27
        const val BANK_CARD_FEE = 31

        /** The bill list's filter categories (the app's menu) and the bill types each takes in. */
        val CATEGORIES = mapOf(
            "1" to setOf(DEPOSIT, WITHDRAW), "2" to setOf(RECEIPT, 20), "3" to setOf(TRANSFER, ADDRESS_TRANSFER),
            "4" to setOf(RED_PACKET_SENT, RED_PACKET_GOT), "5" to setOf(GAME, 14, 16, 17), "6" to setOf(FLASH),
            "7" to setOf(ORDER_PAY, 24), "8" to setOf(SCAN_PAY), "9" to setOf(BANK_CARD, BANK_CARD_FEE), "10" to (EXCHANGE..33).toSet())

        /** The actions of a one-to-one and a group chat message. */
        const val CHAT = "0"
        const val GROUP_CHAT = "1"

        /** The chat format of a transfer message. */
        const val TRANSFER_FORMAT = "15"

        const val NO_COIN = "5001"
        const val BAD_AMOUNT = "5002"
        const val NOT_ENOUGH = "5003"
        const val NO_PASSWORD = "5004"
        const val WRONG_PASSWORD = "5005"
        const val NOT_FOUND = "5006"
        const val ALREADY_PAID = "5007"
    }
}
