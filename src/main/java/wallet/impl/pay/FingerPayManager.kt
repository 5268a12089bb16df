/*
 * Holds one flag that any thread may set; @Volatile makes each write visible to other threads at
 * once.
 */
package wallet.impl.pay

/**
 * Paying by fingerprint. After the stored pay password has expired, the password must be verified
 * (FingerPayVerifyActivity) before fingerprint payment is used again.
 */
object FingerPayManager {

    @Volatile
    private var needVerify = false

    fun setNeedVerify(need: Boolean) {
        needVerify = need
    }
}
