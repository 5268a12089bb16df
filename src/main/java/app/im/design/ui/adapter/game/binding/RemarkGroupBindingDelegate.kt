/*
 * Shows the remark passed to setGroupResult on the group row, and hides the row when it is empty.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.hide
import vector.ext.ui.show

/**
 * The game's remark; hidden when there is none.
 */
class RemarkGroupBindingDelegate : BaseGroupTextBinding() {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        // The remark comes from the call rather than the record, so every group given the same
        // remark shows the same text.
        if (remark.isEmpty()) {
            view.hide()
        } else {
            view.show()
            setText(remark)
        }
    }
}
