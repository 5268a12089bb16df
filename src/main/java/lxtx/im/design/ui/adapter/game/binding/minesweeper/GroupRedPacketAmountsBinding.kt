/*
 * Shows the red packet's total by formatting redPacketAmount into the minesweeper_packet string.
 * Unlike the other bindings here, it adds no redPackerCoin. An empty amount hides the view.
 */
package lxtx.im.design.ui.adapter.game.binding.minesweeper

import lxtx.im.app.R
import app.im.design.ui.adapter.game.binding.BaseGroupTextBinding
import lxtx.im.model.game.LotteryResultsList
import vector.ext.Strings
import vector.ext.ui.ViewUtils
import vector.util.Res

class GroupRedPacketAmountsBinding : BaseGroupTextBinding() {

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        record.apply {
            //红包总金额
            if (Strings.isNotEmpty(redPacketAmount)) {
                ViewUtils.show(textView)
                // The resource string should hold at most one placeholder, since a second one has
                // no argument and makes String.format throw.
                setText(
                    String.format(
                        Res.getString2(R.string.minesweeper_packet),
                        redPacketAmount
                    )
                )
            } else {
                ViewUtils.hide(textView)
            }
        }
    }
}
