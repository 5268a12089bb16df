/*
 * Fills a group row's text view with an extra award amount, chosen by role. For roleType "1" it
 * reads thunderPointExtraRewardAmount. When joinMultiple() is true it hides the view. Otherwise it
 * falls back to the first detail entry's rewardAmount. Each amount shown is passed with
 * redPackerCoin to plusSpace.
 */
package lxtx.im.design.ui.adapter.game.binding.minesweeper

import app.im.design.ui.adapter.game.binding.BaseGroupTextBinding
import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsList
import vector.ext.Strings
import vector.ext.ui.ViewUtils

class GroupExtraAwardsBinding : BaseGroupTextBinding() {

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        record.apply {
            // roleType is compared as a string, so only the exact text "1" takes this branch, and
            // joinMultiple() is not called for it.
            if (roleType == "1") {
                if (Strings.isNotEmpty(thunderPointExtraRewardAmount)) {
                    ViewUtils.show(textView)
                    setText(plusSpace(thunderPointExtraRewardAmount, redPackerCoin))
                } else {
                    ViewUtils.hide(textView)
                }
            } else if (joinMultiple()) {
                // For any other role, joinMultiple() hides the view before detailList is looked
                // at.
                ViewUtils.hide(textView)
            } else {

                // Only detailList[0] is read; an empty list hides the view. A null list leaves the
                // view's visibility unchanged.
                detailList?.let {
                    //免点中奖金额
                    if (it.isNotEmpty() && Strings.isNotEmpty(it[0].rewardAmount)) {
                        ViewUtils.show(textView)
                        setText(plusSpace(it[0].rewardAmount, redPackerCoin))
                    } else {
                        ViewUtils.hide(textView)
                    }
                }
            }


        }
    }
}
