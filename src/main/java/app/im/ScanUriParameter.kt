/*
 * Holds three string constants: the keys pay, code and inviteUsers.
 */
package app.im

object ScanUriParameter {
    /**
     * 支付码
     */
    const val PAY = "pay"

    /**
     * 扫码 code
     */
    const val CODE = "code"

    /**
     * 邀请数量
     */
    const val NUMBER_OF_INVITEES = "inviteUsers"
}
