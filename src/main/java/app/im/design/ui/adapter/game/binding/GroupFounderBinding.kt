/*
 * Shows the bound view only for records whose roleType is "1" and hides it otherwise; no text is
 * set here.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.hide
import vector.ext.ui.show

class GroupFounderBinding : BaseGroupTextBinding() {
    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        if (record.roleType == "1") {
            view?.show()
        } else {
            view?.hide()
        }
    }
}
