/*
 * Submit row of the verification form; check starts false.
 */
package lxtx.im.model.setting

/** The submit button; check is true once every keyed row has a result. */
class AuthenticateButton : Authenticate(InfoType.BUTTON) {
    var check = false
}
