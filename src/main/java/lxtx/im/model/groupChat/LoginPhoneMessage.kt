/*
 * Holds a phone login's number, captcha and country code, all empty strings initially.
 */
package lxtx.im.model.groupChat

class LoginPhoneMessage {
    var telephone = ""
    var captcha = ""
    var countryCode = ""
    /**
     * The returned text includes all three values verbatim.
     */
    override fun toString(): String {
        return "LoginPhoneMessage(telephone='$telephone', captcha='$captcha', countryCode='$countryCode')"
    }


}
