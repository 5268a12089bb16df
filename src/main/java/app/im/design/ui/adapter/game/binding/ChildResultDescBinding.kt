/*
 * Writes the points text: type "1" formats the niu value from GameUtil.numberToNiu together with
 * the sum, and type "2" formats only the sum.
 */
package app.im.design.ui.adapter.game.binding

import lxtx.im.app.R
import app.im.util.GameUtil
import lxtx.im.model.game.LotteryResultsDetailList
import vector.util.Res

/**
 * 显示庄闲结果文本的绑定
 */
class ChildResultDescBinding : BaseChildTextBinding() {

    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        when (gameType) {
            "1" -> setText(Res.getString(R.string.chat_game_result_member_points).format(GameUtil.numberToNiu(detail.niu), detail.sum))
            "2" -> setText(Res.getString(R.string.chat_game_black_jack_points).format(detail.sum))
        }

        // Runs for every game type, even those that leave the text unchanged.
        childTextView?.setSelected(detail.win)
    }
}
