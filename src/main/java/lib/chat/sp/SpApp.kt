/*
 * Stores app-wide settings in the SpEx-backed store named "sp_app", with get and save calls for
 * each setting. Per-account keys are built by appending the account to a fixed prefix, so each
 * account keeps its own key pair and encrypt id. Objects such as CountryInfo, IPConfig and lists
 * are stored as Serializable values. When read back, a value whose type does not match the
 * expected one is returned as null.
 */
package lib.chat.sp

import java.io.Serializable
import lib.chat.model.CountryInfo
import lib.chat.model.IPConfig
import lib.chat.model.Time
import vector.util.SpEx

object SpApp : SpEx() {
    private const val LANGUAGE_KEY = "language_key"

    private const val CONTACTS_MOBILE_DATA = "contacts_mobile_data"
    private const val CONTACTS_NOTIFICATION_NEW_FRIEND = "contacts_notification_new_friend"
    private const val SHOW_PHONE = "show_phone"

    private const val PUBLIC_KEY_ = "public_key_"
    private const val PRIVATE_KEY_ = "private_key_"
    private const val ENCRYPT_KEY_ = "encrypt_key_"
    private const val CHECK_VERSION_NEXT_TIME = "check_version_next_time"

    private const val IMM_HEIGHT = "imm_height"
    private const val IS_FIRST_INSTALL = "is_first_install"

    private const val SINGLE_CHAT_MSGS = "single_chat_msgs"
    private const val GROUP_CHAT_MSGS = "group_chat_msgs"

    private const val COUNTRY_CODE = "login_info"
    private const val CUSTOMER_SERVICE_ACCOUNT = "customer_service_account"
    private const val IP_CONFIG = "ip_config"
    private const val MSG_PRESSURE_CONFIG = "msg_pressure_config"
    private const val GLOBAL_CONFIG = "global_config"
    private const val MOBILE_LIST = "mobile_list"
    private const val DOWNLOAD_FILE_NAME = "download_file_name"

    /**
     * Every key below lives in this one named store, so all settings share one namespace.
     */
    override val fileName: String
        get() = "sp_app"

    fun settingLanguage(language: String) {
        put(LANGUAGE_KEY, language)
    }

    fun getLanguage(): String {
        return getString(LANGUAGE_KEY)
    }

    /**
     * Without JvmName, this property's getter would have the JVM name getLanguage and clash with
     * the getLanguage() function above; the same applies to midLineLanguage and
     * customerServiceAccount.
     */
    @get:JvmName("language")
    val language: String
        get() = getLanguage()

    fun saveLanguage(language: String) = settingLanguage(language)

    @get:JvmName("midLineLanguage")
    val midLineLanguage: String
        get() = getMidLineLanguage()

    fun getMidLineLanguage(): String {
        // Swaps underscores for hyphens, so a stored "zh_CN" is returned as "zh-CN".
        return getString(LANGUAGE_KEY).replace("_","-")
    }

    fun saveNewFriendAccount(friendAccount: String) {
        put(CONTACTS_NOTIFICATION_NEW_FRIEND, friendAccount)
    }

    fun getNewFriendAccount() = getString(CONTACTS_NOTIFICATION_NEW_FRIEND)

    fun setMobileDataSign(sign: Boolean) {
        put(CONTACTS_MOBILE_DATA, sign)
    }

    fun getMobileDataSign() = getBoolean(CONTACTS_MOBILE_DATA)

    fun isMobileDataSign() = getMobileDataSign()

    /** Whether friends may see my phone number; shown until the user turns it off. */
    fun setShowPhone(show: Boolean) {
        put(SHOW_PHONE, show)
    }

    /**
     * Defaults to true, so the number is shown until setShowPhone(false) has been called.
     */
    fun isShowPhone() = getBoolean(SHOW_PHONE, true)

    /**
     * Reads the key "encrypt_key_" + account, which saveEncryptKey writes together with that
     * account's public and private keys.
     */
    fun getEncryptKey(account: String): String {
        return getString(ENCRYPT_KEY_ + account)
    }

    fun getPublicKey(account: String): String {
        return getString(PUBLIC_KEY_ + account)
    }

    fun getPrivateKey(account: String): String {
        return getString(PRIVATE_KEY_ + account)
    }

    /**
     * Writes three entries under the same account suffix, so the three getters above return one
     * consistent set for that account.
     */
    fun saveEncryptKey(account: String, publicKey: String, privateKey: String, encryptId: String) {
        put(PUBLIC_KEY_ + account, publicKey)
        put(PRIVATE_KEY_ + account, privateKey)
        put(ENCRYPT_KEY_ + account, encryptId)
    }

    fun setCheckVersionTime() {
        // Stores the current Time.serviceTime; getCheckVersionTime reads it back as a Long.
        put(CHECK_VERSION_NEXT_TIME, Time.serviceTime)
    }

    fun getCheckVersionTime() = getLong(CHECK_VERSION_NEXT_TIME)

    fun saveIMMHeight(height: Int) {
        put(IMM_HEIGHT, height)
    }

    fun getIMMHeight() = getInt(IMM_HEIGHT)

    fun isFirstInstall(): Boolean {
        // True until disableFirstInstall writes false under this key.
        return getBoolean(IS_FIRST_INSTALL, true)
    }

    fun disableFirstInstall() {
        put(IS_FIRST_INSTALL, false)
    }

    fun saveCountryCode(countryInfo: CountryInfo) {
        put(COUNTRY_CODE, countryInfo)
    }

    fun getCountryCode(): CountryInfo? {
        // The key's stored name is "login_info", not the constant's name. Null is returned both
        // when the key is absent and when it holds another type.
        val count = getSerializable(COUNTRY_CODE)
        return if (count is CountryInfo) {
            count
        } else {
            null
        }
    }

    fun saveCustomerServiceAccount(accountList: List<String>) {
        put(CUSTOMER_SERVICE_ACCOUNT, accountList)
    }

    fun getCustomerServiceAccount(): List<String>? {
        val count = getSerializable(CUSTOMER_SERVICE_ACCOUNT)
        return if (count is List<*>) {
            // Only the List type is checked here; the elements are taken as String without a
            // per-element check.
            count as List<String>
        } else {
            null
        }
    }

    @get:JvmName("customerServiceAccount")
    val customerServiceAccount: List<String>?
        get() = getCustomerServiceAccount()

    fun setIpConfig(ipConfig: IPConfig) {
        put(IP_CONFIG, ipConfig)
    }
    fun clearIpConfig() {
        put(IP_CONFIG, null)
    }
    fun getIpConfig():IPConfig?{
        val count = getSerializable(IP_CONFIG)
        return if (count is IPConfig) {
            count
        } else {
            null
        }
    }
    fun setMsgPressureConfig(pressureConfig: String) {
        put(MSG_PRESSURE_CONFIG, pressureConfig)
    }
    fun getMsgPressureConfig():String? = getStringOrNull(MSG_PRESSURE_CONFIG)
    fun saveGlobalConfig(globalConfig: String) {
        put(GLOBAL_CONFIG, globalConfig)
    }
    fun getGlobalConfig():String?{
       return getStringOrNull(GLOBAL_CONFIG)
    }
    fun saveMobileList(list: String) {
        put(MOBILE_LIST, list)
    }
    fun getMobileList():String? = getStringOrNull(MOBILE_LIST)

    /**
     * These generic savers accept any key, including the names of the constants above, so a
     * matching key overwrites that setting.
     */
    fun saveString(key: String, value: String?) {
        put(key, value)
    }

    fun saveObject(key: String, value: Any?) {
        put(key, value)
    }

    /**
     * Returns the raw Serializable with no type check, unlike the typed getters above.
     */
    fun getObject(key: String): Serializable? = getSerializable(key)

    /**
     * The name under which a resumable download is saved; empty when none is stored.
     */
    fun getDownloadFileName(): String = getString(DOWNLOAD_FILE_NAME)
}
