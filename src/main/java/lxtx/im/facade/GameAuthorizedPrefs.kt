/*
 * Keeps per-account game flags and free-pay state in the "game_authorized" store through SpEx.
 * Each key joins a prefix or suffix with User.get().account, so a current user must be available
 * before any call.
 */
package lxtx.im.facade

import lxtx.im.model.User
import vector.util.SpEx

// Every key carries the current account so that values are kept per user.
object GameAuthorizedPrefs : SpEx() {

    /** For callers that write GameAuthorizedPrefs.instance. */
    val instance: GameAuthorizedPrefs
        get() = this

    private const val freePayFirstKey = "free_pay_first_"
    private const val freePaySetupTimeKey = "free_pay_setup_time_"
    private const val authorizedCowSuffix = "_authorized_cow_"
    private const val showGameHeadSuffix = "_show_game_head_"

    /**
     * Keys take the form "<gameType>_authorized_cow_<account>", so a null gameType gives
     * "null_authorized_cow_<account>"; an unsaved key reads false.
     */
    fun getAuthorization(
        gameType: Int?
    ): Boolean = getBoolean("$gameType$authorizedCowSuffix" + User.get().account, false)

    /**
     * Writes only true, and no method in this object sets the flag back to false.
     */
    fun saveAuthorization(
        gameType: Int?
    ): Boolean = put("$gameType$authorizedCowSuffix" + User.get().account, true)

    /**
     * Reads true until saveIsFirstTimeRequestFreePay stores false.
     */
    fun isFirstTimeRequestFreePay(): Boolean =
        getBoolean(freePayFirstKey + User.get().account, true)

    fun saveIsFirstTimeRequestFreePay(
        isFirst: Boolean
    ): Boolean = put(freePayFirstKey + User.get().account, isFirst)

    /**
     * A result of 0L means no setup time has been saved.
     */
    fun getFreePaySetupTime(): Long =
        getLong(freePaySetupTimeKey + User.get().account, 0L)

    fun saveFreePaySetupTime(
        time: Long
    ): Boolean = put(freePaySetupTimeKey + User.get().account, time)

    /**
     * The head shows for each group (true) until saveShowGameHead stores false.
     */
    fun getShowGameHead(
        imGroupId: String
    ): Boolean = getBoolean("$imGroupId$showGameHeadSuffix" + User.get().account, true)

    fun saveShowGameHead(
        imGroupId: String,
        status: Boolean
    ): Boolean = put("$imGroupId$showGameHeadSuffix" + User.get().account, status)

    override val fileName: String
        get() = "game_authorized"
}
