package exchange.impl

/**
 * Phone code
 */
object PhoneCode {
    /**
     * Stored without a plus sign and compared to phoneCode by exact string equality.
     */
    const val CODE_CHINA = "86"
}
