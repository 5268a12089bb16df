/*
 * Writes one draw's amount into the child TextView, followed by the red-packet coin name.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsDetailList

/**
 * The amount of one draw, in the red-packet currency like the group row.
 */
class LuckyMoneyChildBinder : BaseChildTextBinding() {

    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        // For example, amount "1.25" with coin "X" shows "1.25 X". gameCoin and gameType are not
        // used.
        setText(detail.amount + " " + redPackerCoin)
    }
}
