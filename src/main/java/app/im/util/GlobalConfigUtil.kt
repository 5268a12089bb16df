/*
 * Keeps the global config as a JSON string in SpApp preferences and answers feature-switch
 * questions from it. saveGlobalConfig stores help-desk contacts in the database and their accounts
 * separately before writing the JSON, and every check re-reads and parses that string through
 * config, so it reflects the latest save. With no config every switch is false, while
 * isGameInLimited returns true when games are not shown.
 */
package app.im.util

import lib.chat.net.NetClients
import lib.chat.sp.SpApp
import app.im.db.Db
import lxtx.im.model.GlobalConfig
import lxtx.im.model.User

object GlobalConfigUtil {

    /**
     * Parsed anew on each access; the checks below treat null as no config.
     */
    val config: GlobalConfig?
        get() = NetClients.getGSON2().fromJson(SpApp.getGlobalConfig(), GlobalConfig::class.java)

    fun saveGlobalConfig(config: GlobalConfig) {
        // Each contact's account moves into friendAccount and account is blanked before the
        // insert, so the stored contacts and the JSON written below both carry the changed values;
        // the original accounts go to saveCustomerServiceAccount.
        val helpDesk = config.helpDeskList
        if (!helpDesk.isNullOrEmpty()) {
            val accounts: MutableList<String> = ArrayList()
            for (contacts in helpDesk) {
                accounts.add(contacts.account)
                contacts.friendAccount = contacts.account
                contacts.account = ""
            }
            Db.instance.execute { insertContacts(helpDesk) }
            SpApp.saveCustomerServiceAccount(accounts)
        }
        val json = NetClients.getGSON2().toJson(config)
        SpApp.saveGlobalConfig(json)
    }

    /** The same check in property form. */
    val isGameInLimited: Boolean
        @JvmName("gameInLimited") get() = isGameInLimited()

    /**
     * True when games are hidden, including when no config is stored; otherwise true only if the
     * user's countryCode equals an entry in specialCountryCodeList.
     */
    fun isGameInLimited(): Boolean {
        return if (isShowGame()) {
            val config = this.config
            if (null != config) {
                var forbidden = false
                val list = config.specialCountryCodeList
                if (null != list) {
                    for (item in list) {
                        if (User.get().countryCode == item) {
                            forbidden = true
                            break
                        }
                    }
                }
                forbidden
            } else false
        } else true
    }

    fun isVirtualCurrencyLimited(): Boolean {
        val config = this.config
        return config?.safeMode ?: false
    }

    fun isShowYeb(): Boolean {
        val config = this.config
        return config?.isShowYeb ?: false
    }

    fun isShowBankService(): Boolean {
        val config = this.config
        return config?.isShowBankService ?: false
    }

    fun isShowWallet(): Boolean {
        val config = this.config
        return config?.isShowWallet ?: false
    }

    fun isShowOffsiteExchange(): Boolean {
        val config = this.config
        return config?.isShowOffsiteExchange ?: false
    }

    fun isShowGame(): Boolean {
        val config = this.config
        return config?.isShowGame ?: false
    }

    fun isShowGroupVoice(): Boolean {
        val config = this.config
        return config?.groupVoiceSwitch ?: false
    }
}
