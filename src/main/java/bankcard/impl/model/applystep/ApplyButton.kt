/*
 * Holds the next button's text, height, spacing flag and enabled state as mutable fields. Builder
 * calls set them, and the adapter reads them when it binds the row.
 */
package bankcard.impl.model.applystep

/**
 * The next button; ApplyStepAdapter enables it once every keyed row has a value.
 */
class ApplyButton : BaseApply(ApplyStepType.BUTTON) {
    var text = ""
    var enabled = false
    /** Height in pixels. */
    var height = 0
    var marginBetween = false

    fun text(text: String) {
        this.text = text
    }

    fun height(px: Int) {
        height = px
    }

    fun isMarginBetween(marginBetween: Boolean) {
        this.marginBetween = marginBetween
    }
}
