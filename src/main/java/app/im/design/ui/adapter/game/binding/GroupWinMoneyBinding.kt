/*
 * Shows the win amount with the coin name only when the record does not join multiple, and selects
 * the text unless the record is a loss.
 */
package app.im.design.ui.adapter.game.binding

import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.ViewUtils

class GroupWinMoneyBinding : BaseGroupTextBinding() {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {


        if (record.joinMultiple()) {
            ViewUtils.hide(textView)
        } else {
            ViewUtils.show(textView)
            setText(record.winAmount.plusSpace(gameCoin))
        }

        textView?.apply {
            // This runs on every call, whether the text is visible or not.
            this.isSelected = !record.isLose
        }
    }

}
