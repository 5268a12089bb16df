/*
 * Accepts passwords of 6 to 16 ASCII letters and digits that contain at least one of each.
 */
package app.im.util

object VerifyUtils {
    fun checkPsw(str: String): Boolean {
        val reg = "(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,16}"
        return str.matches(reg.toRegex())
    }
}
