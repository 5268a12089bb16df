/*
 * Writes the record's name into the group row's TextView.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList

/**
 * The player's name.
 */
class NameGroupBinder : BaseGroupTextBinding() {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        // Only record.name is used. The coins, game type and remark are ignored.
        setText(record.name)
    }
}
