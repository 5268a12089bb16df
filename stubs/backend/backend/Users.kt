// Stand-in for the rest of the backend's user calls: the profile after registering, the forgotten
// password, PC login by QR code, invitations, the personal card, sounds, identity and merchant
// verification (KYC), third-party authorization, the country list, and the one-to-one chat settings.
//
// The backend's own rules, kept plain: a verification is under review (2) once sent and stays so
// until a test calls [review]; 3 approved, 4 denied, 1 none yet. A PC login code is marked scanned
// by the phone's first call for it and confirmed by its second; the login is kept in [pcLogins] for
// the PC side (a test) to read.
package backend

class Verification(val fields: Map<String, String>) {
    var status = Users.REVIEWING
}

class Users(private val backend: Backend) {
    val pcLogins = HashMap<String, Account>()
    private val pcScanned = HashSet<String>()
    /** The login codes PCs show while they wait (the PC side, a test, asks for one), with their platform: 1 mac, 0 windows. */
    val pcCodes = HashMap<String, Int>()
    /** Who invited whom (the invited account to the inviter), and the raw invite texts bound. */
    val invitedBy = HashMap<Account, Account>()
    val inviteBindings = ArrayList<Pair<Account?, String>>()
    val sounds = HashMap<Account, MutableMap<String, Int?>>()
    val identities = HashMap<Account, Verification>()
    private val merchants = HashMap<Account, Verification>()
    val authorizations = ArrayList<Map<String, Any?>>()
    /** The chats an account has on top or muted, by the other account. */
    val topChats = HashMap<Account, MutableSet<Account>>()
    val mutedChats = HashMap<Account, MutableSet<Account>>()

    private val countries = listOf(Triple("China", "CN", "86"), Triple("Hong Kong", "HK", "852"),
        Triple("United States", "US", "1"), Triple("United Kingdom", "GB", "44"), Triple("Japan", "JP", "81"))

    fun pcCode(platform: Int = 0): String = ("pc-login-" + Nim.newId().take(12)).also { pcCodes[it] = platform }

    /** The dialling prefix ("86") of a country mark ("CN"). */
    fun dialling(mark: String): String = countries.firstOrNull { it.second == mark }?.third.orEmpty()

    /** The bank's / reviewer's answer to [account]'s identity (or, with [merchant], merchant) verification. */
    fun review(account: Account, approved: Boolean, merchant: Boolean = false) {
        val verification = (if (merchant) merchants else identities)[account] ?: throw Refusal(NOTHING, "nothing to review")
        verification.status = if (approved) APPROVED else DENIED
    }

    private fun country(index: Int, code: Triple<String, String, String>) = mapOf("id" to index + 1, "name" to code.first,
        "enName" to code.first, "cnName" to code.first, "countryCode" to code.second, "phoneCode" to code.third,
        "topc" to code.first.take(1), "version" to VERSION, "language" to "en", "delFlag" to false)

    private fun verify(call: Call, into: HashMap<Account, Verification>) {
        val me = call.me()
        if (into[me]?.status == REVIEWING || into[me]?.status == APPROVED) throw Refusal(NOTHING, "already sent")
        listOf("name", "id", "frontUrl").forEach { call.required(it) }
        into[me] = Verification(listOf("familyName", "name", "sex", "countryCode", "id", "frontUrl", "reverseUrl", "signUrl", "type")
            .associateWith { call.param(it) })
    }

    private fun verification(me: Account, from: HashMap<Account, Verification>): Map<String, Any?> {
        val v = from[me] ?: return mapOf("certificateStatus" to NONE)
        val f = v.fields
        return mapOf("certificateStatus" to v.status, "certificateType" to (f["type"]?.toIntOrNull() ?: 0),
            "lastName" to f["familyName"], "firstName" to f["name"], "certificateNo" to f["id"],
            "gender" to (f["sex"]?.toIntOrNull() ?: 0), "countryCode" to f["countryCode"],
            "countryName" to countries.firstOrNull { it.third == f["countryCode"] || it.second == f["countryCode"] }?.first.orEmpty(),
            "imageUrlPrefix" to backend.url, "certificateFront" to f["frontUrl"], "certificateBack" to f["reverseUrl"],
            "certificateSignature" to f["signUrl"])
    }

    private fun chatFlag(call: Call, into: HashMap<Account, MutableSet<Account>>) {
        val me = call.me()
        val other = backend.accounts.known(call.required("friendAccount"))
        val set = into.getOrPut(me) { HashSet() }
        if (call.param("flag") == "true") set.add(other) else set.remove(other)
    }

    fun install() {
        backend.route("api/v1/user/register/info") { call -> backend.settings.profile(call.me(), call) }
        // A new password by the code sent to the number; the answer is a new login
        backend.route("api/v1/user/password/forget") { call ->
            val account = backend.accounts.byPhone(call.param("countryCode"), call.param("telephone"))
                ?: throw Refusal("1005", "phone number not registered")
            if (!backend.accounts.useCode(account.countryCode, account.telephone, call.param("captcha"))) {
                throw Refusal("1002", "wrong verification code")
            }
            account.password = call.required("password")
            backend.accounts.login(account)
        }
        // The app calls it when the code is scanned (the PC shows it scanned), then when the user confirms
        backend.route("api/v1/user/login/pc") { call ->
            val code = call.required("pcToken")
            if (!pcScanned.add(code)) pcLogins[code] = call.me()
            emptyMap<String, Any>()
        }
        // The account that invited the signed-in one: they become friends
        backend.route("api/v1/user/invite/friend") { call ->
            val me = call.me()
            val inviter = backend.accounts.known(call.required("friendAccount"))
            if (inviter == me) throw Refusal(Friends.SELF, "that is your own account")
            invitedBy.putIfAbsent(me, inviter)
            if (!backend.friends.areFriends(me, inviter)) backend.friends.befriend(me, inviter)
            backend.friends.contact(me, inviter)
        }
        // Sent unencrypted with its own signature (Sign header): the text is recorded as it came
        backend.route("api/v1/user/invite/bind") { call ->
            inviteBindings.add(call.account to call.required("param"))
            emptyMap<String, Any>()
        }
        // The accounts the signed-in one invited, a page of them
        backend.route("api/v1/user/invite/list") { call ->
            val me = call.me()
            val invited = invitedBy.filterValues { it == me }.keys.map {
                mapOf("userAvatarUrl" to it.avatarUrl, "telephone" to it.telephone, "registerDate" to it.registerDate)
            }
            mapOf("list" to backend.wallet.page(invited, call.param("current"), call.param("size")))
        }
        backend.route("api/v1/user/invite/info") { call ->
            val me = call.me()
            mapOf("code" to me.account, "inviteUsers" to invitedBy.values.count { it == me }.toString(), "downloadUrl" to backend.url)
        }
        // The card's QR content (the account id, which the scanner resolves) as a file to download
        backend.route("api/v1/user/card") { call ->
            val me = call.me()
            val account = backend.accounts.known(call.param("account").ifEmpty { me.account })
            val file = backend.files.store("card-${account.account}.txt", "text/plain", account.account.toByteArray(), "card", me)
            mapOf("isAccepted" to true, "url" to backend.url + file.path)
        }
        // Type 1 one-to-one chats, 2 group chats, 3 system notices; name is the sound's id
        backend.route("api/v1/user/sound/set") { call ->
            sounds.getOrPut(call.me()) { HashMap() }[call.required("type")] = call.param("name").toIntOrNull()
            emptyMap<String, Any>()
        }
        backend.route("api/v1/user/authenticate") { call -> verify(call, identities); emptyMap<String, Any>() }
        backend.route("api/v1/user/authenticate/info") { call -> verification(call.me(), identities) }
        backend.route("api/v1/user/merchant/authenticate") { call -> verify(call, merchants); emptyMap<String, Any>() }
        backend.route("api/v1/user/merchant/authenticate/info") { call -> verification(call.me(), merchants) }
        // The code the third-party app exchanges for the user on its own side (not served here)
        backend.route("api/v1/user/open/authorize") { call ->
            val me = call.me()
            val grant = mapOf("code" to Nim.newId(), "appId" to call.required("appId"), "scope" to call.param("scope"),
                "responseType" to call.param("responseType"), "account" to me.account, "timestamp" to call.param("timestamp"))
            authorizations.add(grant)
            grant - "account"
        }
        backend.route("api/v1/user/global/code") { _ ->
            mapOf("list" to countries.mapIndexed { i, it -> country(i, it) })
        }
        // The app sends no position: the answer is the country of the signed-in number, else the first
        backend.route("api/v1/user/current/global/code") { call ->
            val index = countries.indexOfFirst { it.second == call.account?.countryCode }.coerceAtLeast(0)
            country(index, countries[index])
        }
        backend.route("api/v1/friend/show") { call ->
            val me = call.me()
            backend.friends.contact(me, backend.accounts.known(call.required("friendAccount")))
        }
        backend.route("api/v1/chat/top") { call -> chatFlag(call, topChats); emptyMap<String, Any>() }
        backend.route("api/v1/chat/disturb") { call -> chatFlag(call, mutedChats); emptyMap<String, Any>() }
    }

    companion object {
        const val VERSION = "1"

        const val NONE = 1
        const val REVIEWING = 2
        const val APPROVED = 3
        const val DENIED = 4

        const val NOTHING = "9001"
    }
}
