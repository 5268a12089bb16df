/*
 * Heading row of the apply form; title is its only content.
 */
package bankcard.impl.model.applystep

class ApplyTitle : BaseApply(ApplyStepType.TITLE) {
    var title = ""

    fun title(title: String) {
        this.title = title
    }
}
