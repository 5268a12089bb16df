/*
 * Fills one child row's text view from a LotteryResultsDetailList. When rewardAmount is non-empty,
 * the view is shown and set to plusSpace of that amount and redPackerCoin; otherwise the view is
 * hidden.
 */
package lxtx.im.design.ui.adapter.game.binding.minesweeper

import app.im.design.ui.adapter.game.binding.BaseChildTextBinding
import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsDetailList
import vector.ext.Strings
import vector.ext.ui.ViewUtils

class ChildExtraAwardsBinding: BaseChildTextBinding() {

    override fun setChildResult(
        detail: LotteryResultsDetailList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String
    ) {
        detail.apply {
            //免点中奖金额
            if (Strings.isNotEmpty(rewardAmount)) {
                // Visibility is set in both branches, so the outcome does not depend on the view's
                // earlier state.
                ViewUtils.show(textView)
                setText(plusSpace(rewardAmount, redPackerCoin))
            } else {
                ViewUtils.hide(textView)
            }
        }
    }
}
