/*
 * Gives every row a fixed type, plus a mutable key, value and margins.
 */
package bankcard.impl.model.applystep

/**
 * Key, value and margins shared by the rows; the functions are the builder calls of ApplyStepRepo.
 */
abstract class BaseApply(override val type: ApplyStepType) : IApply {
    override var relatedId: Any? = null
    override var value: String? = null

    /** Margins in pixels. */
    var topMargin = 0
    var bottomMargin = 0

    /**
     * Sets the lookup key; a row never given one keeps a null relatedId.
     */
    fun index(key: Any) {
        relatedId = key
    }

    fun bottom(px: Int) {
        bottomMargin = px
    }
}
