/*
 * Moves contentView up by the animation offset; offset 40 with contentStart 100 gives a top margin
 * of 60.
 */
package exchange.impl.design.ui.frag

import common.view.ext.setTopMargin

class HideOffsetUpdate constructor(
    private val animator: HideAnimator
) : (Int) -> (Unit) {

    override fun invoke(p1: Int) = updateOffset(p1)

    fun updateOffset(i: Int) {
        animator.homeFrag.contentView.setTopMargin(animator.contentStart - i)
    }
}
