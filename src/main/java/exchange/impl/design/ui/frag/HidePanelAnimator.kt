/*
 * Sets up the panel-hiding value animator with no delay, a range of header height plus bottom view
 * height, and binding to the home fragment. Its offset, fraction and end callbacks all read this
 * object's start positions and distance.
 */
package exchange.impl.design.ui.frag

import exchange.impl.util.ValueAnimatorInfo

class HidePanelAnimator constructor(
    val homeFrag: NewExchangeHomeFrag,
    val contentStart: Int,
    val bottomStart: Int,
    val distance: Int
) : (ValueAnimatorInfo) -> (Unit) {

    override fun invoke(p1: ValueAnimatorInfo) = configure(p1)

    fun configure(info: ValueAnimatorInfo) {
        info.setDelay(0)
        info.setRange(homeFrag.headerView.height + homeFrag.bottomView.height)
        info.bindTo(homeFrag)
        info.onOffsetUpdate(HidePanelOffsetUpdate(this, info))
        info.onFractionUpdate(HidePanelPositionUpdate(this))
        info.onEnd(HidePanelEnd(this, info))
    }
}
