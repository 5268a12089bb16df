/*
 * Plain holder of the form's entries, all strings that start empty.
 */
package lxtx.im.model

/** What the user entered on the register page, handed on to the profile page to log in after. */
class LoginInfo {
    var phone = ""
    var pwd = ""
    var countryCode = ""
    var name = ""
    var phoneCode = ""
}
