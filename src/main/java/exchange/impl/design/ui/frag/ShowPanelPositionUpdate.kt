/*
 * Raises bottomView and bottomLayout together by distance times the fraction, truncated to an Int;
 * fraction 0.5 with bottomStart 400 and distance 60 gives a top margin of 370.
 */
package exchange.impl.design.ui.frag

import common.view.ext.setTopMargin

class ShowPanelPositionUpdate constructor(
    private val animator: ShowPanelAnimator
) : (Float) -> (Unit) {

    override fun invoke(p1: Float) = updatePosition(p1)

    fun updatePosition(f: Float) {
        animator.homeFrag.bottomView.setTopMargin((animator.bottomStart - animator.distance * f).toInt())
        animator.homeFrag.bottomLayout.setTopMargin((animator.bottomStart - f * animator.distance).toInt())
    }
}
