/*
 * Shows the record's final amount followed by the game coin name, and marks the view selected when
 * the record is not a loss.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList

class GroupCowSelfWinMoneyBinding : BaseGroupTextBinding() {
    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        val money = record.finalAmount + " " +gameCoin
        setText(money)
        view?.isSelected = !record.isLose
    }
}
