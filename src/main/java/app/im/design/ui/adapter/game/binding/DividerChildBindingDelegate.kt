/*
 * Shows the divider when the draw's dividerType is 1 and hides it otherwise.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsDetailList
import vector.ext.ui.hide
import vector.ext.ui.show

/**
 * Divider under a draw row: shown only for dividerType 1, like the cow group divider.
 */
class DividerChildBindingDelegate : BaseChildViewBinding() {

    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        // Any other value, including 0, hides the divider, so a recycled row never keeps a
        // divider.
        if (detail.dividerType == 1) {
            childView.show()
        } else {
            childView.hide()
        }
    }
}
