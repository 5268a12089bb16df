/*
 * Tracks a two-way choice; sex starts at -1, which means neither option is chosen yet.
 */
package bankcard.impl.model.applystep

/**
 * Two options: sex 1 (the first option) or 0 (the second); value is the chosen number as text.
 */
class ApplySex : BaseApply(ApplyStepType.SEX) {
    var label = ""
    var sex = -1

    val choice: Int
        get() = sex

    fun title(label: String) {
        this.label = label
    }

    fun select(sex: Int) {
        this.sex = sex
    }

    /**
     * Sets value directly, because select only changes sex and leaves value untouched.
     */
    fun key(value: String) {
        this.value = value
    }
}
