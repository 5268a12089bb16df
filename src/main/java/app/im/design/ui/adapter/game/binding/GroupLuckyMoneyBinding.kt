/*
 * Shows the record's amount followed by the red packet coin name, and hides it on rows that join
 * multiple results.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.hide
import vector.ext.ui.show

class GroupLuckyMoneyBinding : BaseGroupTextBinding() {
    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        if (gameType == "1") {
            if (record.joinMultiple()) {
                view.hide()
            } else {
                view.show()
                val money = record.amount + " " +redPackerCoin
                setText(money)
            }
        } else {
            // Outside game type "1", a joined record still shows its amount when dataType is 0.
            // For example, joinMultiple true with dataType 0 shows the amount, while dataType 8
            // hides it.
            if (record.joinMultiple() && record.dataType != 0) {
                view.hide()
            } else {
                view.show()
                val money = record.amount + " " + redPackerCoin
                setText(money)
            }
        }

    }
}
