/*
 * Shows the record's final amount followed by the game coin name. In game type "3" it hides the
 * text when the record joins multiple. In other types it always shows the text and mirrors the
 * expanded state as selection.
 */
package app.im.design.ui.adapter.game.binding

import lib.chat.ext.plusSpace
import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.ViewUtils

class GroupTotalProfitBinding : BaseGroupTextBinding() {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        when (gameType) {
            "3" -> {

                // This branch leaves isSelected untouched, so a reused view keeps its earlier
                // selection.
                showMineSweeperResult(record, gameCoin)
            }

            else -> {
                setText("${record.finalAmount} $gameCoin")
                textView?.apply {
                    this.isSelected = record.expanded
                }
            }
        }
    }


    private fun showMineSweeperResult(list: LotteryResultsList, coinName: String) {
        // This hides the text exactly where GroupWinMaxMoneyExpandBinding's type "3" branch shows
        // it.
        if (list.joinMultiple()) {
            ViewUtils.hide(textView)
        } else {
            ViewUtils.show(textView)
            setText(list.finalAmount.plusSpace(coinName))
        }
    }

    override fun canClickOnGroup(): Boolean {
        return true
    }
}
