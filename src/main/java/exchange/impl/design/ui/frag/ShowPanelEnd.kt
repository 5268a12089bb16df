/*
 * When the show animation ends, bottomView and bottomLayout are placed at bottomStart minus
 * distance, their fraction-1 position. isBusy is then cleared so input is accepted again, and the
 * animator info is released.
 */
package exchange.impl.design.ui.frag

import exchange.impl.util.ValueAnimatorInfo
import common.view.ext.setTopMargin

class ShowPanelEnd constructor(
    private val animator: ShowPanelAnimator,
    private val info: ValueAnimatorInfo
) : () -> (Unit) {

    override fun invoke() {
        animator.homeFrag.bottomView.setTopMargin(animator.bottomStart - animator.distance)
        animator.homeFrag.bottomLayout.setTopMargin(animator.bottomStart - animator.distance)
        animator.homeFrag.isBusy = false

        info.onDestroy()
    }
}
