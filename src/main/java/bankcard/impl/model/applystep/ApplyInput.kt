/*
 * Configures a text-field row through builder calls that the adapter reads when it binds the row.
 */
package bankcard.impl.model.applystep

import android.text.InputFilter

/**
 * A labelled text field; onChanged hears every edit.
 */
class ApplyInput : BaseApply(ApplyStepType.INPUT) {
    var label = ""
    var hint = ""
    var displayText: String? = null
    var filters: Array<InputFilter> = emptyArray()
    var onChanged: ((String?) -> Unit)? = null

    fun title(label: String) {
        this.label = label
    }

    fun hint(hint: String) {
        this.hint = hint
    }

    fun filter(filter: InputFilter) {
        // Appends to the filter array, so filters from several calls all apply, in the order they
        // were added.
        filters += filter
    }
}
