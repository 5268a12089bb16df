/*
 * Shows the final amount with the coin name only when the record joins multiple, and hides the
 * text otherwise. Outside game type "3" it also selects the text unless the record is a loss.
 */
package app.im.design.ui.adapter.game.binding

import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.ViewUtils

class GroupWinMaxMoneyExpandBinding : BaseGroupTextBinding() {


    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {

        // Both branches apply the same visibility rule and differ only in that type "3" never sets
        // isSelected.
        when (gameType) {
            "3" -> {
                showMineSweeperResult(record, gameCoin)
            }
            else -> {
                if (record.joinMultiple()) {
                    ViewUtils.show(textView)
                    setText(record.finalAmount.plusSpace(gameCoin))
                } else {
                    ViewUtils.hide(textView)
                }
                textView?.apply {
                    // Selection follows the lose flag, not expansion, and is set even while the
                    // text is hidden.
                    this.isSelected = !record.isLose
                }
            }
        }


    }

    private fun showMineSweeperResult(list: LotteryResultsList, coinName: String) {
        if (list.joinMultiple()) {
            ViewUtils.show(textView)
            setText(list.finalAmount.plusSpace(coinName))
        } else {
            ViewUtils.hide(textView)
        }
    }

}
