// Accounts of the backend stand-in: SMS codes, registration, login by password or SMS code, and
// the access tokens the app sends back in its access-token header.
package backend

import java.security.SecureRandom
import java.util.UUID

class Account(val account: String, var countryCode: String, var telephone: String, var password: String) {
    var name = ""
    var userToken = ""
    var avatarUrl = ""
    /** Small payments without the pay password. */
    var freePay = false
    val registerDate: String = java.time.LocalDate.now().toString()
    val yxToken: String = UUID.randomUUID().toString().replace("-", "")
}

class Accounts(private val backend: Backend) {
    private val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, Account>()
    private val smsCodes = HashMap<String, String>()
    private val random = SecureRandom()

    private fun phone(call: Call) = call.param("countryCode") + " " + call.param("telephone")

    /** The code last sent by SMS to this number, as a run or a test reads it off the phone. */
    fun smsCode(countryCode: String, telephone: String): String? = smsCodes["$countryCode $telephone"]

    fun byToken(token: String?): Account? = token?.let { tokens[it] }

    /** Ends the login of this token; false when no login has it. */
    fun logout(token: String): Boolean {
        val account = tokens.remove(token) ?: return false
        account.userToken = ""
        return true
    }

    fun all(): List<Account> = accounts.values.toList()

    /** By account id, or refused as an unknown account. */
    fun known(account: String): Account = byAccount(account) ?: throw Refusal(UNKNOWN, "no such account: $account")

    fun byPhone(countryCode: String, telephone: String): Account? = accounts["$countryCode $telephone"]

    /** Whether [code] is the one last sent to this number; a right code is used up. */
    fun useCode(countryCode: String, telephone: String, code: String): Boolean {
        if (code.isEmpty() || smsCodes["$countryCode $telephone"] != code) return false
        smsCodes.remove("$countryCode $telephone")
        return true
    }

    /** Moves [account] to a new number, which nobody else may have. */
    fun changePhone(account: Account, countryCode: String, telephone: String) {
        if (accounts.containsKey("$countryCode $telephone")) throw Refusal("1003", "phone number already registered")
        accounts.remove("${account.countryCode} ${account.telephone}")
        account.countryCode = countryCode
        account.telephone = telephone
        accounts["$countryCode $telephone"] = account
    }

    /** By account id, in any letter case (the NIM id is the account in lower case). */
    fun byAccount(account: String): Account? = accounts.values.firstOrNull { it.account.equals(account, ignoreCase = true) }

    private fun checkCode(call: Call) {
        if (call.param("captcha").isEmpty() || smsCodes[phone(call)] != call.param("captcha")) {
            throw Refusal("1002", "wrong verification code")
        }
        smsCodes.remove(phone(call))
    }

    /** A new token for each login; the old one stops working. */
    fun login(account: Account): Map<String, Any> {
        tokens.remove(account.userToken)
        account.userToken = UUID.randomUUID().toString().replace("-", "")
        tokens[account.userToken] = account
        return user(account)
    }

    fun user(account: Account): Map<String, Any> = mapOf(
        "account" to account.account,
        "name" to account.name,
        "telephone" to account.telephone,
        "countryCode" to account.countryCode,
        "userToken" to account.userToken,
        "yxToken" to account.yxToken,
        "userAvatarUrl" to account.avatarUrl,
        "freePay" to account.freePay,
        "payPasswordExist" to (backend.wallet.purse(account).payPassword != null)
    )

    fun install() {
        backend.route("api/v1/sms/send") { call ->
            if (call.param("telephone").isEmpty()) throw Refusal("1001", "phone number required")
            smsCodes[phone(call)] = String.format("%06d", random.nextInt(1_000_000))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/user/register") { call ->
            if (accounts.containsKey(phone(call))) throw Refusal("1003", "phone number already registered")
            if (call.param("password").isEmpty()) throw Refusal("1001", "password required")
            checkCode(call)
            val account = Account((100000 + accounts.size).toString(), call.param("countryCode"),
                call.param("telephone"), call.param("password"))
            accounts[phone(call)] = account
            login(account)
        }
        backend.route("api/v1/user/login") { call ->
            val account = accounts[phone(call)]
            if (account == null || account.password != call.param("password")) {
                throw Refusal("1004", "wrong phone number or password")
            }
            login(account)
        }
        backend.route("api/v1/user/login/sms") { call ->
            val account = accounts[phone(call)] ?: throw Refusal("1005", "phone number not registered")
            checkCode(call)
            login(account)
        }
    }

    companion object {
        /** The code of a request that names an account nobody has. */
        const val UNKNOWN = "1006"
    }
}
