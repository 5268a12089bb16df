/*
 * Sets up the panel-showing value animator with no delay, a range of header height plus 6 dp, and
 * binding to the home fragment. Its offset, fraction and end callbacks read this object's start
 * positions and distance.
 */
package exchange.impl.design.ui.frag

import exchange.impl.util.ValueAnimatorInfo
import common.dimen.DimenHelper

class ShowPanelAnimator constructor(
    val homeFrag: NewExchangeHomeFrag,
    val contentStart: Int,
    val bottomStart: Int,
    val distance: Int
) : (ValueAnimatorInfo) -> (Unit) {

    override fun invoke(p1: ValueAnimatorInfo) = configure(p1)

    fun configure(info: ValueAnimatorInfo) {
        info.setDelay(0)
        info.setRange(homeFrag.headerView.height + DimenHelper.dp(6))
        info.bindTo(homeFrag)
        info.onOffsetUpdate(ShowPanelOffsetUpdate(this, info))
        info.onFractionUpdate(ShowPanelPositionUpdate(this))
        info.onEnd(ShowPanelEnd(this, info))
    }
}
