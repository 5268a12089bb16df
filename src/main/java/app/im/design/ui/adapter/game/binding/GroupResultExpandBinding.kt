/*
 * Shows an expand toggle only on rows that join multiple results and marks it selected while the
 * record is expanded. canClickOnGroup returns true for it.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.hide
import vector.ext.ui.show

class GroupResultExpandBinding : BaseGroupTextBinding() {
    override fun canClickOnGroup(): Boolean {
        return true
    }

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        if (record.joinMultiple()) {
            view.show()
            view?.isSelected = record.expanded
        } else {
            view.hide()
        }
    }
}
