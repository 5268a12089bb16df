/*
 * As the offset grows, panelBottomView's bottom margin shrinks from the full range to zero while
 * contentView moves down by the offset; range 90 with offset 90 gives a margin of 0.
 */
package exchange.impl.design.ui.frag

import exchange.impl.util.ValueAnimatorInfo
import vector.ext.ui.setMargins
import common.view.ext.setTopMargin

class ShowPanelOffsetUpdate constructor(
    private val animator: ShowPanelAnimator,
    private val info: ValueAnimatorInfo
) : (Int) -> (Unit) {

    override fun invoke(p1: Int) = updateOffset(p1)

    fun updateOffset(i: Int) {
        animator.homeFrag.panelBottomView.setMargins(bottom = info.range - i)
        animator.homeFrag.contentView.setTopMargin(animator.contentStart + i)
    }
}
