// Stand-in for the backend's clock, app and user settings, logout and user profiles (user info, avatars).
package backend

/**
 * The app-wide settings the backend hands out. The feature flags go out as the service sends
 * them: true hides the feature (the app inverts them). Help-desk accounts are shown as contacts.
 */
class GlobalSettings {
    var hideYeb = false
    var hideBankService = false
    var hideOffsiteExchange = false
    var hideWallet = false
    var hideGame = false
    var hideGroupVoice = false
    var safeMode = false
    var systemSound = ""
    var yebSevenRate = ""
    val helpDesk = ArrayList<Account>()
    val specialCountryCodes = ArrayList<String>()
}

class Profiles(private val backend: Backend) {
    val settings = GlobalSettings()

    /** The server's clock in epoch milliseconds; a test may move it. */
    var clock: () -> Long = { System.currentTimeMillis() }

    fun install() {
        backend.route("api/v1/time") { _ ->
            mapOf("time" to clock().toString())
        }
        backend.route("api/v1/config/global") { call ->
            val me = call.account
            mapOf(
                "isShowYeb" to settings.hideYeb,
                "isShowBankService" to settings.hideBankService,
                "isShowOffsiteExchange" to settings.hideOffsiteExchange,
                "isShowWallet" to settings.hideWallet,
                "isShowGame" to settings.hideGame,
                "groupVoiceSwitch" to settings.hideGroupVoice,
                "safeMode" to settings.safeMode,
                "systemSound" to settings.systemSound,
                "yebSevenRate" to settings.yebSevenRate,
                // the app takes account as the help desk's own account
                "helpDeskList" to settings.helpDesk.map { desk ->
                    (if (me != null) backend.friends.contact(me, desk) else backend.friends.contact(desk, desk)) + ("account" to desk.account)
                },
                "specialCountryCodeList" to settings.specialCountryCodes.toList()
            )
        }
        backend.route("api/v1/config/user") { call ->
            mapOf("freePay" to call.me().freePay)
        }
        backend.route("api/v1/user/password/info") { call ->
            mapOf("freePay" to call.me().freePay)
        }
        // The app sends the token as a parameter: its own copy of the login is already cleared
        backend.route("api/v1/user/logout") { call ->
            val token = call.param("token").ifEmpty { call.account?.userToken.orEmpty() }
            if (token.isEmpty() || !backend.accounts.logout(token)) throw Refusal(Backend.EXPIRED, "login expired")
            emptyMap<String, Any>()
        }
        backend.route("api/v1/user/info") { call ->
            val me = call.me()
            backend.friends.contact(me, backend.accounts.known(call.required("account")))
        }
        // Accounts nobody has are left out of the answer
        backend.route("api/v1/user/avatars") { call ->
            call.me()
            val list = call.list("accounts").mapNotNull { backend.accounts.byAccount(it) }.distinct()
                .map { mapOf("account" to it.account, "userAvatarUrl" to it.avatarUrl) }
            mapOf("list" to list)
        }
    }
}
