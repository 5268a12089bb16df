/*
 * Sets the child view's selected state from the detail's winBackGround flag.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.extensions.orFalse
import lxtx.im.model.game.LotteryResultsDetailList

/**
 * 子背景绑定
 */
class ChildCowBackgroundBinding : BaseChildViewBinding() {

    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        // A null flag counts as false, so the view stays unselected.
        childView?.setSelected(detail.winBackGround.orFalse())
    }
}
