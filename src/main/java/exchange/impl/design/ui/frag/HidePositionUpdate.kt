/*
 * Lowers bottomView and bottomLayout together by distance times the fraction, truncated to an Int;
 * fraction 0.25 with bottomStart 300 and distance 100 gives 325.
 */
package exchange.impl.design.ui.frag

import common.view.ext.setTopMargin

class HidePositionUpdate constructor(
    private val animator: HideAnimator
) : (Float) -> (Unit) {

    override fun invoke(p1: Float) = updatePosition(p1)

    fun updatePosition(f: Float) {
        animator.homeFrag.bottomView.setTopMargin((animator.bottomStart + animator.distance * f).toInt())
        animator.homeFrag.bottomLayout.setTopMargin((animator.bottomStart + f * animator.distance).toInt())
    }
}
