/*
 * Shows robbedAmount, joined with redPackerCoin by plusSpace, on a group row's text view, and
 * hides the view when the amount is empty.
 */
package lxtx.im.design.ui.adapter.game.binding.minesweeper

import app.im.design.ui.adapter.game.binding.BaseGroupTextBinding
import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsList
import vector.ext.Strings
import vector.ext.ui.ViewUtils

class GroupRobbedAmountBinding : BaseGroupTextBinding() {

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        record.apply {
            //抢包
            if (Strings.isNotEmpty(robbedAmount)) {
                ViewUtils.show(textView)
                // gameCoin, gameType and remark are not read here, so the unit shown is always
                // redPackerCoin.
                setText(plusSpace(robbedAmount, redPackerCoin))
            } else {
                ViewUtils.hide(textView)
            }
        }
    }
}
