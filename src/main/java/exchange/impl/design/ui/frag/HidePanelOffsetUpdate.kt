/*
 * On each offset step, panelBottomView's bottom margin shrinks from the full range toward zero and
 * contentView moves down by the offset; range 120 with offset 30 gives a bottom margin of 90.
 */
package exchange.impl.design.ui.frag

import exchange.impl.util.ValueAnimatorInfo
import vector.ext.ui.setMargins
import common.view.ext.setTopMargin

class HidePanelOffsetUpdate constructor(
    private val animator: HidePanelAnimator,
    private val info: ValueAnimatorInfo
) : (Int) -> (Unit) {

    override fun invoke(p1: Int) = updateOffset(p1)

    fun updateOffset(i: Int) {
        animator.homeFrag.panelBottomView.setMargins(bottom = info.range - i)
        animator.homeFrag.contentView.setTopMargin(animator.contentStart + i)
    }
}
