/*
 * Selects the group view when the record's isWin is true, ignoring the coin, game type and remark
 * arguments.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList

class GroupCowBackgroundBinding : BaseGroupViewBinding() {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        groupView?.setSelected(record.isWin)
    }
}
