/*
 * Shows thunderPointWinAmount on a group row's text view, passed with redPackerCoin to plusSpace,
 * and hides the view when that amount is empty.
 */
package lxtx.im.design.ui.adapter.game.binding.minesweeper

import app.im.design.ui.adapter.game.binding.BaseGroupTextBinding
import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsList
import vector.ext.Strings
import vector.ext.ui.ViewUtils

class GroupMineAwardsBinding : BaseGroupTextBinding() {

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        record.apply {
            //中奖金额
            if (Strings.isNotEmpty(thunderPointWinAmount)) {
                // The text is set only after the emptiness check passes, so an empty amount hides
                // the view rather than showing blank text.
                ViewUtils.show(textView)
                setText(plusSpace(thunderPointWinAmount, redPackerCoin))
            } else {
                ViewUtils.hide(textView)
            }
        }
    }
}
