/*
 * Holds the logged-in user, the session token and per-user settings such as wallet address, chosen
 * coins, emotion and authentication state in the store named by fileName. Unlike SpTalk, keys are
 * fixed and not suffixed by account, so only one set of these values exists at a time. The user is
 * saved as a Gson JSON string and read back by getUser, which the user property wraps. Login
 * status depends on the token alone, with DEFAULT_TOKEN marking no session.
 */
package lxtx.im.facade

import lxtx.im.model.User
import wallet.export.model.WalletCoins
import lib.chat.net.NetClients
import vector.util.SpEx
import java.util.concurrent.TimeUnit

object SpUser : SpEx() {

    override val fileName = "sp_user"

    /** For callers written against a singleton accessor: the same object. */
    val instance: SpUser get() = this

    /**
     * Renaming the JVM getter to user() avoids a clash with the getUser() function below, which
     * has the same JVM signature as the default property getter.
     */
    @get:JvmName("user")
    val user: User? get() = getUser()

    const val KEY_USER = "user_info"
    const val TOKEN_ID = "token_id"
    /**
     * Also the fallback getToken returns, so isLogin treats a stored token equal to this text as
     * logged out.
     */
    const val DEFAULT_TOKEN = "default_token"
    private const val UPDATE_CONTACTS_TIME = "update_contacts_time"
    private const val DEFAULT_APPROVE = "default_approve"
    private const val WALLET_ADDRESS = "wallet_address"
    private const val GAME_COIN_ID = "game_coin_id"
    private const val RED_PACKET_COIN_ID = "red_packet_coin_id"
    private const val EMPTY_EMOTION = "empty_emotion"
    private const val MINESWEEPER_COIN = "minesweeper_coin"
    private const val AUTHENTICATE_STATE = "authenticate_state"
    private const val BALANCE_COIN = "balance_coin"

    /*--------------------------------------------------------------用户相关--------------------------------------------------------------*/
    /**
     * 更新用户数据
     */
    fun updateUser(user: User) {
        // Stored as JSON text; getUser parses it back with the same Gson instance.
        val string = NetClients.GSON.toJson(user)
        put(KEY_USER, string)
    }

    /**
     * 保存TokenID
     */
    fun saveTokenID(str: String) {
        put(TOKEN_ID, str)
    }

    /**
     * 保存SaveApprove
     */
    fun saveApprove(str: Boolean) {
        put(DEFAULT_APPROVE, str)
    }

    /**
     * 更新联系人参数时间
     */
    fun saveUpdateContactsTime() {
        put(UPDATE_CONTACTS_TIME, System.currentTimeMillis())
    }

    /**
     * 判断联系人数据是否过期6小时
     */
    fun updateContacts(): Boolean {
        // If the time was saved 5 hours ago the difference is below 6 hours and the result is
        // false; after 7 hours it is true. With nothing saved the default 0 makes the difference
        // the whole current epoch time, so it is true.
        return System.currentTimeMillis() - getLong(UPDATE_CONTACTS_TIME, 0L) > TimeUnit.HOURS.toMillis(6L)
    }

    /**
     * 根据地址保存用户钱包地址
     */
    fun saveWalletAddress(str: String) {
        put(WALLET_ADDRESS, str)
    }

    /**
     * 保存红包币种
     */
    fun saveRedPacketCoin(coin: WalletCoins) {
        // Read back with getSerializable and a safe cast, so the getter yields null if the stored
        // value is not a WalletCoins; saveGameCoin and saveMinesweeper work the same way.
        put(RED_PACKET_COIN_ID, coin)
    }

    /**
     * 保存游戏币种
     */
    fun saveGameCoin(coin: WalletCoins) {
        put(GAME_COIN_ID, coin)
    }

    /**
     * 保存用户表情包开启状态
     */
    fun saveEmotionEmptyState(isEmpty: Boolean) {
        put(EMPTY_EMOTION, isEmpty)
    }

    /**
     * 保存扫雷
     */
    fun saveMinesweeper(coin: WalletCoins) {
        put(MINESWEEPER_COIN, coin)
    }

    /**
     * 保存用户认证状态
     */
    fun saveAuthenticateState(state: Int) {
        put(AUTHENTICATE_STATE, state)
    }

    fun saveBalanceSelectedCoin(coinId: String) {
        put(BALANCE_COIN, coinId)
    }


    /**
     * 获取本地用户数据
     */
    fun getUser(): User? {
        // With no JSON stored, Gson returns null for a null string. A parse exception instead
        // falls to the serialized value, cast safely to User.
        return try {
            val json = getStringOrNull(KEY_USER)
            NetClients.GSON.fromJson(json, User::class.java)
        } catch (e: Exception) {
            // JSON 解析失败时回退到序列化存储的对象
            (getSerializable(KEY_USER) as? User)
        }
    }

    /** Removes the stored user and token, so isLogin() is false afterwards. */
    fun clearUserData() {
        // Only the user and token are removed; wallet, coin, approve and other settings stay in
        // the store.
        put(KEY_USER, null)
        put(TOKEN_ID, null)
    }

    /**
     * 获取Token
     */
    fun getToken(): String = getString(TOKEN_ID, DEFAULT_TOKEN)

    /**
     * 判断是否登录
     */
    fun isLogin(): Boolean = getToken() != DEFAULT_TOKEN

    /**
     * Counts as approved until false has been saved.
     */
    fun isApprove(): Boolean = getBoolean(DEFAULT_APPROVE, true)

    fun getWalletAddress(): String = getString(WALLET_ADDRESS, "")

    fun getRedPacketCoin(): WalletCoins? = getSerializable(RED_PACKET_COIN_ID) as? WalletCoins


    fun getGameCoin(): WalletCoins? = getSerializable(GAME_COIN_ID) as? WalletCoins

    /**
     * 获取用户表情包开启状态
     */
    fun getEmotionEmptyState(): Boolean = getBoolean(EMPTY_EMOTION, false)

    fun getMinesweeper(): WalletCoins? = getSerializable(MINESWEEPER_COIN) as? WalletCoins

    fun getAuthenticateState(): Int = getInt(AUTHENTICATE_STATE)

    /**
     * Returns null when no coin has been chosen, unlike getWalletAddress, which returns an empty
     * string.
     */
    fun getBalanceSelectedCoin(): String? = getStringOrNull(BALANCE_COIN)
}
