/*
 * At the end of the panel-hiding animation, footerView is set to bottomStart minus distance, its
 * fraction-1 position, and the animator info is released.
 */
package exchange.impl.design.ui.frag

import exchange.impl.util.ValueAnimatorInfo
import common.view.ext.setTopMargin

class HidePanelEnd constructor(
    private val animator: HidePanelAnimator,
    private val info: ValueAnimatorInfo
) : () -> (Unit) {

    override fun invoke() {
        animator.homeFrag.footerView.setTopMargin(animator.bottomStart - animator.distance)
        info.onDestroy()
    }
}
