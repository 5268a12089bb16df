/*
 * Passes pay passwords through PasswordEncoder, so both names give the same hash.
 */
package lib.chat.location

object SignUtils {
    /**
     * The form in which a pay password is sent and stored; see [PasswordEncoder.payPwdEncrypt].
     */
    fun payPwdEncrypt(password: String?): String = PasswordEncoder.payPwdEncrypt(password)
}
