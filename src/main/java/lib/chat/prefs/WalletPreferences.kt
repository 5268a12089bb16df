/*
 * Stores finger pay data per account in the "sp_wallet" preferences file through SpEx.
 */
package lib.chat.prefs

import vector.util.SpEx

/**
 * Finger pay settings per account: the pay password in its sent form and whether it expired.
 */
object WalletPreferences : SpEx() {
    private const val FINGER_PAY_PASSWORD_ = "finger_pay_password_"
    private const val FINGER_PAY_EXPIRED_ = "finger_pay_expired_"

    override val fileName: String
        get() = "sp_wallet"

    /**
     * The key ends with the account, so account "1001" gives "finger_pay_password_1001" and no two
     * accounts share a value.
     */
    fun saveFingerPayPassword(account: String, password: String) {
        put(FINGER_PAY_PASSWORD_ + account, password)
    }

    fun setFingerPayExpired(account: String, expired: Boolean) {
        put(FINGER_PAY_EXPIRED_ + account, expired)
    }
}
