// Stand-in for the backend's bank card service (api/v1/bankcard/): applying for a card in two
// steps with an SMS code, the card's balance, moving money between the wallet and the card, the
// card's bills and its PIN. The bank is outside: a submitted application stays under review until
// a test issues the card with [issue]; no bank is called.
//
// The backend's own rules, kept plain: the card is held in USD and 1 USDT is 1 USD; recharging
// takes USDT from the wallet, withdrawing puts it back; both are free. The application fee, when
// the detail step sends one, is taken in USDT from the wallet after the pay password.
package backend

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

class CardApplication(val userCardId: String, val account: Account) {
    var step = "0"
    var status = BankCards.APPLYING
    var cardId = ""
    var cardNo = ""
    var balance: BigDecimal = BigDecimal.ZERO
    var pinSet = false
    val fields = LinkedHashMap<String, String>()
    val bills = ArrayList<Map<String, Any?>>()
}

class BankCards(private val backend: Backend) {
    private val applications = HashMap<Account, CardApplication>()
    private val smsCodes = HashMap<Account, String>()
    private val checked = HashSet<Account>()
    private val random = java.security.SecureRandom()
    private val wallet get() = backend.wallet

    private val cards = listOf(mapOf("cardId" to "1", "cardName" to "Virtual card", "cardType" to "1", "cardUrl" to "cards/1.png"),
        mapOf("cardId" to "2", "cardName" to "Physical card", "cardType" to "2", "cardUrl" to "cards/2.png"))

    private val countries = listOf("1" to ("86" to "China"), "2" to ("852" to "Hong Kong"), "3" to ("1" to "United States"))
    private val provinces = mapOf("1" to listOf("11" to "Beijing", "31" to "Shanghai", "44" to "Guangdong"),
        "2" to listOf("81" to "Hong Kong Island", "82" to "Kowloon"), "3" to listOf("CA" to "California", "NY" to "New York"))

    /** The code last sent to [account] for its application. */
    fun smsCode(account: Account): String? = smsCodes[account]

    fun application(account: Account): CardApplication =
        applications.getOrPut(account) { CardApplication(wallet.newId("U"), account) }

    /** The bank's answer to a submitted application: the card is issued with a number. */
    fun issue(account: Account): CardApplication {
        val application = application(account)
        if (application.status != REVIEWING) throw Refusal(NO_CARD, "no application under review")
        application.status = ISSUED
        application.cardNo = "6200" + String.format("%012d", random.nextLong().mod(1_000_000_000_000L))
        return application
    }

    private fun card(call: Call): CardApplication {
        val application = application(call.me())
        if (application.status != ISSUED || call.param("cardId") !in listOf("", application.userCardId, application.cardNo, application.cardId)) {
            throw Refusal(NO_CARD, "no such card")
        }
        return application
    }

    private fun cardInfo(id: String) = cards.firstOrNull { it["cardId"] == id }?.let { it + ("userCardId" to "") }

    fun install() {
        backend.route("api/v1/bankcard/info") { call ->
            val application = application(call.me())
            mapOf("step" to application.step, "cardNo" to application.cardNo, "status" to application.status,
                "leftAmount" to wallet.text(application.balance), "cardImgUrl" to (cardInfo(application.cardId)?.get("cardUrl") ?: ""),
                "currencySymbol" to "$", "legalCoinName" to CURRENCY, "settingPin" to application.pinSet,
                "userCardId" to application.userCardId)
        }
        backend.route("api/v1/bankcard/apply/cards") { call ->
            call.me()
            mapOf("list" to cards)
        }
        backend.route("api/v1/bankcard/apply/step") { call ->
            val application = application(call.me())
            val f = application.fields
            mapOf("userCardId" to application.userCardId, "name" to f["name"], "idCard" to f["passport"], "phone" to f["phone"],
                "areaCode" to f["countryPhone"], "area" to mapOf("province" to f["province"], "city" to f["city"], "district" to f["address"]),
                "remark" to f["remark"], "cardInfo" to cardInfo(application.cardId), "cardInfoList" to cards,
                "fee" to FEE, "feeUnit" to "USDT")
        }
        backend.route("api/v1/bankcard/apply/history") { call ->
            val application = applications[call.me()]
            mapOf("list" to listOfNotNull(application?.takeIf { it.step != "0" }?.let { mapOf("applyNo" to it.userCardId, "status" to it.status) }))
        }
        backend.route("api/v1/bankcard/apply/sms/send") { call ->
            smsCodes[call.me()] = String.format("%06d", random.nextInt(1_000_000))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/bankcard/apply/sms/check") { call ->
            val me = call.me()
            if (call.param("code").isEmpty() || smsCodes[me] != call.param("code")) throw Refusal("1002", "wrong verification code")
            checked.add(me)
            emptyMap<String, Any>()
        }
        // Step 1 the personal fields with the SMS code, step 2 the address and the fee
        backend.route("api/v1/bankcard/apply/submit") { call ->
            val me = call.me()
            val application = application(me)
            if (application.status != APPLYING) throw Refusal(ALREADY, "already applied")
            when (call.required("type")) {
                "1" -> {
                    val code = call.param("sms")
                    if (me !in checked && (code.isEmpty() || smsCodes[me] != code)) throw Refusal("1002", "wrong verification code")
                    listOf("name", "familyNameEn", "nameEn", "countryPhone", "phone", "email", "birthday", "countryBirth", "sex", "passport")
                        .forEach { application.fields[it] = call.param(it) }
                    call.required("name")
                    application.cardId = call.param("cardId").ifEmpty { cards.first()["cardId"]!! }
                    smsCodes.remove(me)
                    checked.remove(me)
                    application.step = "1"
                }
                "2" -> {
                    if (application.step != "1") throw Refusal(Backend.INCOMPLETE, "the first step comes first")
                    if ((call.param("fee").toBigDecimalOrNull() ?: BigDecimal.ZERO).signum() > 0) wallet.checkPay(call, me)
                    listOf("countryAddress", "province", "city", "address", "postCode").forEach { application.fields[it] = call.param(it) }
                    call.required("address")
                    val fee = call.param("fee").toBigDecimalOrNull() ?: BigDecimal.ZERO
                    if (fee.signum() > 0) {
                        wallet.debit(me, wallet.coin("USDT"), fee)
                        wallet.bill(me, Wallet.BANK_CARD_FEE, wallet.coin("USDT"), fee, remarks = "card application fee")
                    }
                    application.step = "2"
                    application.status = REVIEWING
                }
                else -> throw Refusal(Backend.INCOMPLETE, "type must be 1 or 2")
            }
            emptyMap<String, Any>()
        }
        backend.route("api/v1/bankcard/country/list") { call ->
            call.me()
            mapOf("list" to countries.map { (id, country) -> mapOf("countryId" to id, "countryCode" to country.first, "countryName" to country.second) })
        }
        backend.route("api/v1/bankcard/province/list") { call ->
            call.me()
            // the app names the country by the code it picked
            val country = countries.firstOrNull { (id, c) -> call.param("countryId") in listOf(id, c.first) }?.first
            mapOf("list" to provinces[country].orEmpty().map { mapOf("provinceCode" to it.first, "provinceName" to it.second) })
        }
        backend.route("api/v1/bankcard/balance") { call ->
            val card = card(call)
            mapOf("bankCardId" to card.userCardId, "bankCardName" to (cardInfo(card.cardId)?.get("cardName") ?: ""),
                "availableBalance" to card.balance.toDouble(), "accountBalance" to wallet.balance(call.me(), wallet.coin("USDT")).toDouble(),
                "currency" to CURRENCY)
        }
        // Type 1 wallet to card, 2 card to wallet
        backend.route("api/v1/bankcard/rechargeOrWithdraw") { call ->
            val me = call.me()
            val card = card(call)
            val amount = wallet.amount(call.required("amount"))
            val usdt = wallet.coin("USDT")
            val type = call.required("type")
            wallet.checkPay(call, me)
            when (type) {
                RECHARGE -> { wallet.debit(me, usdt, amount); card.balance += amount }
                WITHDRAW -> {
                    if (card.balance < amount) throw Refusal(Wallet.NOT_ENOUGH, "card balance not enough")
                    card.balance -= amount
                    wallet.credit(me, usdt, amount)
                }
                else -> throw Refusal(Backend.INCOMPLETE, "type must be 1 or 2")
            }
            wallet.bill(me, Wallet.BANK_CARD, usdt, amount, remarks = "bank card", fields = mapOf("cardNo" to card.cardNo, "orderType" to type))
            card.bills.add(0, mapOf("type" to type, "typeName" to if (type == RECHARGE) "recharge" else "withdraw",
                "title" to if (type == RECHARGE) "recharge" else "withdraw", "time" to backend.profiles.clock(), "status" to "1",
                "orderNo" to wallet.newId("N"), "amount" to wallet.text(amount), "balance" to wallet.text(card.balance), "currency" to CURRENCY))
            emptyMap<String, Any>()
        }
        // Pages of 20 older than lastTime, of one type ("0" all) and month (its start in ms) when given
        backend.route("api/v1/bankcard/bill/list") { call ->
            val card = card(call)
            val type = call.param("type").ifEmpty { "0" }
            val lastTime = call.param("lastTime").toLongOrNull()?.takeIf { it > 0 } ?: Long.MAX_VALUE
            val month = call.param("searchMonth").toLongOrNull()?.let { SimpleDateFormat("yyyy-MM").format(Date(it)) }
            val bills = card.bills.filter { bill ->
                (type == "0" || bill["type"] == type) && (bill["time"] as Long) < lastTime &&
                    (month == null || SimpleDateFormat("yyyy-MM").format(Date(bill["time"] as Long)) == month)
            }
            val sum = { kind: String -> wallet.text(bills.filter { it["type"] == kind }.fold(BigDecimal.ZERO) { s, it -> s + BigDecimal(it["amount"] as String) }) }
            mapOf("list" to bills.take(20).map { it + mapOf("totalRecharge" to sum(RECHARGE), "totalWithdraw" to sum(WITHDRAW)) })
        }
        backend.route("api/v1/bankcard/pin/set") { call ->
            val card = card(call)
            call.required("pin")
            card.pinSet = true
            emptyMap<String, Any>()
        }
    }

    companion object {
        const val CURRENCY = "USD"
        /** The application fee in USDT, as the apply step gives it. */
        const val FEE = "5"

        /** The card's status as the app reads it (BankCardFrag): applying, submitted and under review, issued. */
        const val APPLYING = "0"
        const val REVIEWING = "1"
        const val ISSUED = "2"

        const val RECHARGE = "1"
        const val WITHDRAW = "2"

        const val NO_CARD = "7001"
        const val ALREADY = "7002"
    }
}
