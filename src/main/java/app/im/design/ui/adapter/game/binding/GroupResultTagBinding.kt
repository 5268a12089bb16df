/*
 * Marks the tag text as selected while the record is expanded, and lets the group row react to
 * clicks.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList

class GroupResultTagBinding : BaseGroupTextBinding() {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        textView?.isSelected = record.expanded
    }

    override fun canClickOnGroup(): Boolean {
        return true
    }
}
