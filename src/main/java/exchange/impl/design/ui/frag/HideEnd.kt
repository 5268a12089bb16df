/*
 * Runs when the hide animation ends, pinning bottomView and bottomLayout at bottomStart plus
 * distance, their fraction-1 position, then releasing the animator info.
 */
package exchange.impl.design.ui.frag

import exchange.impl.util.ValueAnimatorInfo
import common.view.ext.setTopMargin

class HideEnd constructor(
    private val animator: HideAnimator,
    private val info: ValueAnimatorInfo
) : () -> (Unit) {

    override fun invoke() {
        animator.homeFrag.bottomView.setTopMargin(animator.bottomStart + animator.distance)
        animator.homeFrag.bottomLayout.setTopMargin(animator.bottomStart + animator.distance)

        info.onDestroy()
    }
}
