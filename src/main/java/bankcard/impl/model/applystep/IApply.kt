/*
 * Defines what the form needs from a row: its kind, lookup key and value. id and formValue default
 * to relatedId and value, and a row type may override either one.
 */
package bankcard.impl.model.applystep

/**
 * One row of an apply step form.
 */
interface IApply {
    val type: ApplyStepType

    /**
     * The key the row is looked up by, one of the ApplyStepRepo keys; null for rows nothing looks
     * up.
     */
    val relatedId: Any?

    val id: Any?
        get() = relatedId

    /**
     * What the row sends to the server.
     */
    var value: String?

    /**
     * What must be filled in before the next button is enabled.
     */
    val formValue: CharSequence?
        get() = value
}
