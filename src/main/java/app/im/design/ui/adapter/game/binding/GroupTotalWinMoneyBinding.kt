/*
 * Displays the record's win amount with the game coin name, marks it selected while the record is
 * expanded, and lets the group take clicks.
 */
package app.im.design.ui.adapter.game.binding

import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsList

class GroupTotalWinMoneyBinding : BaseGroupTextBinding() {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        setText(record.winAmount.plusSpace(gameCoin))
        textView?.apply {
            this.isSelected = record.expanded
        }
    }

    override fun canClickOnGroup(): Boolean {
        return true
    }
}
