/*
 * Plain holder with one flag, false by default.
 */
package lxtx.im.model

/** The user's payment password settings; freePay is true when small payments need no password. */
class PasswordSettingInfo {
    var freePay = false
}
