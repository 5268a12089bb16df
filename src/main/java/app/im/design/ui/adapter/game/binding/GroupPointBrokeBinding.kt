/*
 * Shows a marker for a blackjack bust (type "2") or a mine hit (type "3"), judged from the
 * record's detailList. Other game types leave the view as it was.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.hide
import vector.ext.ui.show

class GroupPointBrokeBinding : BaseGroupViewBinding() {
    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        when (gameType) {
            "2" -> showBlackJackResult(record)
            "3" -> showMineSweeperResult(record)
        }
    }

    private fun showBlackJackResult(list: LotteryResultsList) {
        val detailList = list.detailList
        // A null or empty detail list returns early and keeps the view's earlier visibility.
        if (detailList.isNullOrEmpty()) {
            return
        }

        if (detailList.size>1 && list.dataType != 0){
            view.hide()
        }else {
            view.show()
            // A sum of 22 shows the marker and 21 hides it; when shown, the selected state means
            // not lost.
            val point: Int = list.sum.toInt()
            if (point > 21) {
                view.show()
                view?.isSelected = !list.isLose
            } else {
                view.hide()
            }
        }
    }

    private fun showMineSweeperResult(list: LotteryResultsList) {
        val detailList = list.detailList
        if (detailList == null) {
            return
        }

        // Only a single detail entry with thunderPointFlag set shows the view. An empty list or
        // several entries hide it.
        if (detailList.size == 1) {
            if (detailList[0].thunderPointFlag) {
                view.show()
            } else {
                view.hide()
            }
        } else {
            view.hide()
        }
    }
}
