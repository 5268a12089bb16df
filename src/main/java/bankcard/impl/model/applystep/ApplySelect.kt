/*
 * Holds a picker-filled row whose shown text and sent code are stored apart, so both must change
 * together.
 */
package bankcard.impl.model.applystep

/**
 * A labelled field filled by a picker: displayText is what the user chose, value its code.
 */
class ApplySelect : BaseApply(ApplyStepType.SELECT) {
    var label = ""
    var hint = ""
    var displayText: String? = null

    fun title(label: String) {
        this.label = label
    }

    fun hint(hint: String) {
        this.hint = hint
    }

    /**
     * Forgets the choice, e.g. the province once another country is picked.
     */
    fun clear() {
        // Clearing value as well makes the row count as unfilled for the next button again.
        displayText = null
        value = null
    }
}
