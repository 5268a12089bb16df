/*
 * Configures the SMS-code row: the field's label, hint and filters, and the get-code button's text
 * and enabled state.
 */
package bankcard.impl.model.applystep

import android.text.InputFilter

/**
 * The SMS code field with its get-code button.
 */
class ApplySms : BaseApply(ApplyStepType.SMS) {
    var label = ""
    var hint = ""
    var filters: Array<InputFilter> = emptyArray()
    var buttonText = ""
    /**
     * Starts false, so the get-code button stays off until isClick enables it.
     */
    var enabled = false

    fun title(label: String) {
        this.label = label
    }

    fun hint(hint: String) {
        this.hint = hint
    }

    /**
     * The button text while no code has been sent.
     */
    fun noSms(text: String) {
        buttonText = text
    }

    fun isClick(enabled: Boolean) {
        this.enabled = enabled
    }

    fun filter(filter: InputFilter) {
        // Appends, so each call adds one more filter to those already set.
        filters += filter
    }
}
