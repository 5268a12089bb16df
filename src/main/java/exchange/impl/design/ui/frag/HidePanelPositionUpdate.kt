/*
 * Raises footerView by distance times the fraction and passes the fraction to bottomPanel; 0.5
 * with bottomStart 200 and distance 80 gives 160.
 */
package exchange.impl.design.ui.frag

import common.view.ext.setTopMargin

class HidePanelPositionUpdate constructor(
    private val animator: HidePanelAnimator
) : (Float) -> (Unit) {

    override fun invoke(p1: Float) = updatePosition(p1)

    fun updatePosition(f: Float) {
        animator.homeFrag.footerView.setTopMargin((animator.bottomStart - animator.distance * f).toInt())
        animator.homeFrag.bottomPanel.updateFraction(f, 1)
    }
}
