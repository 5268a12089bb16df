// Stand-in for the backend's user settings (avatar, name, showing the phone number, language,
// login password and phone number by SMS code), the pay settings and the scanner's code lookup.
package backend

import java.util.Base64

class Settings(private val backend: Backend) {
    /** What each account chose: whether friends see its number, and its language. */
    val showPhone = HashMap<Account, Boolean>()
    val language = HashMap<Account, String>()

    /** The latest release the update check names (version, url, force, updateTime), as the run sets it. */
    val release = HashMap<String, Any?>()

    fun user(me: Account): Map<String, Any?> = backend.accounts.user(me) + ("showPhone" to (showPhone[me] ?: true))

    /** Changes what the call sends of the avatar (base64 in fileStr), the name and showPhone. */
    fun profile(me: Account, call: Call): Map<String, Any?> {
        if (call.param("fileStr").isNotEmpty()) {
            val bytes = try {
                Base64.getMimeDecoder().decode(call.param("fileStr").substringAfter("base64,"))
            } catch (e: IllegalArgumentException) {
                throw Refusal(Backend.INCOMPLETE, "fileStr must be base64")
            }
            val ext = call.param("fileExtName").ifEmpty { "png" }.trimStart('.')
            val file = backend.files.store("avatar.$ext", "image/$ext", bytes, "avatar", me)
            me.avatarUrl = backend.url + file.path
        }
        if (call.params.containsKey("name")) me.name = call.required("name")
        if (call.params.containsKey("showPhone")) showPhone[me] = call.param("showPhone") == "true"
        return user(me)
    }

    /**
     * What a scanned code stands for. The code's text comes as scanType, its JSON fields beside
     * it: type 4 a receipt code (pay to it), 3 a wallet address of this backend, 2 a PC's login code
     * (its platform as systemType), 1 a user (account id or phone number), 4 a group; any other text
     * is refused with [NO_MATCH], which the app shows as plain text.
     */
    private fun scan(call: Call): Map<String, Any?> {
        val me = call.me()
        val wallet = backend.wallet
        val text = call.param("scanType").trim()
        val receiver = call.param("receiptId").takeIf { it.isNotEmpty() }?.let { wallet.receiptAccount(it) }
        if (receiver != null) {
            val coin = wallet.coin(call.param("coinId").ifEmpty { wallet.purse(receiver).defaultCoinId })
            val amount = call.param("receiptAmount").toBigDecimalOrNull()
            val enough = amount == null || wallet.balance(me, coin) >= amount
            return mapOf("type" to 4, "name" to receiver.name, "friendAccount" to receiver.account,
                "receiptId" to wallet.receiptId(receiver), "receiptAmount" to call.param("receiptAmount"),
                "receiptCoinId" to coin.coinId, "receiptRemarks" to call.param("receiptRemarks"), "coinName" to coin.coinName,
                "coinList" to wallet.coins.map { wallet.walletCoin(me, it) }, "balanceEnough" to enough,
                // the coin to pay with is the receipt's own, for the amount asked
                "selectCoin" to wallet.walletCoin(me, coin) + mapOf("payAmount" to call.param("receiptAmount"), "balanceEnough" to enough))
        }
        wallet.accountAtAddress(text)?.let { (owner, coin) ->
            return mapOf("type" to 3, "name" to owner.name, "friendAccount" to owner.account,
                "coinList" to listOf(wallet.walletCoin(me, coin) + ("assignAddr" to text)))
        }
        val user = backend.accounts.byAccount(text)
            ?: backend.accounts.all().firstOrNull { it.telephone == text || backend.users.dialling(it.countryCode) + it.telephone == text }
        if (user != null) return mapOf("type" to 1, "friendAccount" to user.account, "name" to user.name)
        backend.users.pcCodes[text]?.let { return mapOf("type" to 2, "systemType" to it, "systemQrCode" to text) }
        val group = call.param("groupId").takeIf { it.isNotEmpty() }?.let { backend.groups.group(it) }
        if (group != null) return mapOf("type" to 4, "name" to group.name, "systemQrCode" to group.groupId)
        throw Refusal(NO_MATCH, "no match for the scanned code")
    }

    fun install() {
        // The update check (chat.version.host points here); app, client and env are not told apart
        backend.route("api/v1/app/version") { HashMap(release) }
        // One path for the avatar (base64 in fileStr), the name and showPhone: each call changes what it sends
        backend.route("api/v1/user/setting/info") { call -> profile(call.me(), call) }
        // The code was sent to the account's own number through sms/send
        backend.route("api/v1/sms/update/password") { call ->
            val me = call.me()
            if (!backend.accounts.useCode(me.countryCode, me.telephone, call.param("captcha"))) {
                throw Refusal("1002", "wrong verification code")
            }
            me.password = call.required("newPassword")
            emptyMap<String, Any>()
        }
        // The code was sent to the new number
        backend.route("api/v1/sms/update/phone") { call ->
            val me = call.me()
            val code = call.required("newCountryCode")
            val phone = call.required("newTelephone")
            if (!backend.accounts.useCode(code, phone, call.param("captcha"))) throw Refusal("1002", "wrong verification code")
            backend.accounts.changePhone(me, code, phone)
            user(me)
        }
        backend.route("api/v1/user/languageSetting") { call ->
            language[call.me()] = call.required("language")
            emptyMap<String, Any>()
        }
        // Only what is sent changes; turning free pay on or off needs the pay password when one is set
        backend.route("api/v1/user/pay/setting") { call ->
            val me = call.me()
            val purse = backend.wallet.purse(me)
            if (call.params.containsKey("freePay")) {
                if (purse.payPassword != null) backend.wallet.checkPassword(me, call.param("payPwd"))
                me.freePay = call.param("freePay") == "true"
            }
            call.param("defaultCoinId").takeIf { it.isNotEmpty() }?.let { purse.defaultCoinId = backend.wallet.coin(it).coinId }
            call.param("defaultPayCoinId").takeIf { it.isNotEmpty() }?.let { purse.defaultPayCoinId = backend.wallet.coin(it).coinId }
            emptyMap<String, Any>()
        }
        backend.route("api/v1/scan/identify") { call -> scan(call) }
    }

    companion object {
        /** A scanned text that stands for nothing here. */
        const val NO_MATCH = "500003"
    }
}
