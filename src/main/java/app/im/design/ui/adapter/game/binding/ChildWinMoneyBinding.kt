/*
 * Shows the win amount joined to the game coin by plusSpace, and selects the text when the detail
 * won, whatever the game type.
 */
package app.im.design.ui.adapter.game.binding

import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsDetailList

/**
 * 盈利金额绑定
 */
class ChildWinMoneyBinding : BaseChildTextBinding() {

    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        setText(detail.winAmount.plusSpace(gameCoin))
        // 获取结果, 是赢还是输
        childTextView?.setSelected(detail.win)
    }
}
