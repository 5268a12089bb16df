/*
 * Builds a group row's point label. thunderPoint is formatted into minesweeper_point_format, then
 * joined by plusSpace with the minesweeper_rate label plus multiples. The whole string goes to
 * ColorHighlighter.highlight together with thunderPoint and the color_ff6066 color. An empty
 * thunderPoint hides the view.
 */
package lxtx.im.design.ui.adapter.game.binding.minesweeper

import lxtx.im.app.R
import app.im.design.ui.adapter.game.binding.BaseGroupTextBinding
import lib.chat.ext.plusSpace
import lib.chat.location.ColorHighlighter
import lxtx.im.model.game.LotteryResultsList
import vector.ext.Strings
import vector.ext.ui.ViewUtils
import vector.util.Res

class GroupMinePointBinding : BaseGroupTextBinding() {

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        record.apply {
            //雷点
            if (Strings.isNotEmpty(thunderPoint)) {
                ViewUtils.show(textView)
                // Assigns the highlighter's result straight to text instead of calling setText. A
                // null textView skips the assignment, even though ViewUtils.show was already
                // called.
                textView?.let {
                    it.text = ColorHighlighter.highlight(
                        plusSpace(
                            String.format(
                                Res.getString2(R.string.minesweeper_point_format),
                                thunderPoint
                            ), plusSpace(Res.getString2(R.string.minesweeper_rate), multiples)
                        ), thunderPoint, Res.getColor(R.color.color_ff6066)
                    )
                }
            } else {
                ViewUtils.hide(textView)
            }
        }
    }
}
