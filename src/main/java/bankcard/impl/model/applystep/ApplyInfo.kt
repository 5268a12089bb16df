/*
 * Shows an earlier value read-only: content simply mirrors value, and orgHint sets the title above
 * it.
 */
package bankcard.impl.model.applystep

/**
 * A read-only line showing a value entered in an earlier step under its title.
 */
class ApplyInfo : BaseApply(ApplyStepType.INFO) {
    var title = ""

    val content: String?
        get() = value

    fun orgHint(title: String) {
        this.title = title
    }
}
