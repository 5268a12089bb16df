/*
 * Text field row. filter starts as an empty array of InputFilter, and name and hint start empty.
 */
package lxtx.im.model.setting

import android.text.InputFilter

/** A labelled text field. */
class AuthenticateInput : Authenticate(InfoType.INPUT) {
    var name = ""
    var hint = ""
    var filter: Array<InputFilter> = emptyArray()
}
