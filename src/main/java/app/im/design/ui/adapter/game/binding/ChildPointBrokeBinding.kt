/*
 * Shows or hides a bust marker by game type: type "2" compares the point sum with 21, type "3"
 * follows thunderPointFlag, and any other type leaves visibility unchanged.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsDetailList
import vector.ext.ui.hide
import vector.ext.ui.show

/**
 * 爆点标识的显示绑定
 */
class ChildPointBrokeBinding : BaseChildViewBinding() {

    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        when (gameType) {
            "2" -> showBlackJackResult(detail)
            "3" -> showMineSweeperResult(detail)
        }
    }

    private fun showBlackJackResult(detail: LotteryResultsDetailList) {
        // 点数超过 21 即爆点
        if (Integer.parseInt(detail.sum) > 21) {
            childView.show()
            childView?.setSelected(detail.win)
        } else {
            childView.hide()
        }
    }

    private fun showMineSweeperResult(detail: LotteryResultsDetailList) {
        if (detail.thunderPointFlag) {
            childView.show()
        } else {
            childView.hide()
        }
    }
}
