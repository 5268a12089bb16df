package exchange.impl.design.view

/**
 * State of the sliding panel over the merchants' map: FOLD_FULL folded down to its header,
 * UNFOLD opened.
 */
enum class Status {
    FOLD_FULL,
    UNFOLD
}
