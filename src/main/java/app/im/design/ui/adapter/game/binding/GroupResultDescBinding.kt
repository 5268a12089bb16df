/*
 * Writes a points summary through a string resource format. For game type "1" it uses the niu
 * label from GameUtil plus the sum, and for "2" only the sum. Joined rows are hidden, except in
 * type "2" when dataType is 0.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.app.R
import lxtx.im.model.game.LotteryResultsList
import app.im.util.GameUtil
import vector.ext.ui.hide
import vector.ext.ui.show
import vector.util.Res

class GroupResultDescBinding : BaseGroupTextBinding() {
    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        when (gameType) {
            "1" -> {
                if (record.joinMultiple()) {
                    view.hide()
                } else {
                    view.show()
                    val format = Res.getString2(R.string.chat_game_result_member_points)
                    val point = String.format(
                        format,
                        GameUtil.numberToNiu(record.niu),
                        record.sum
                    )
                    setText(point)
                }
            }
            "2" -> {
                if (record.joinMultiple() && record.dataType != 0) {
                    view.hide()
                } else {
                    view.show()
                    val format2 = Res.getString2(R.string.chat_game_black_jack_points)
                    val point = String.format(format2, record.sum)
                    setText(point)
                    view?.isSelected = !record.isLose
                }
            }
        }
        // Runs for every game type, including those with no branch above, so the selected state
        // tracks not lost even on hidden or unchanged views.
        view?.isSelected = !record.isLose
    }
}
