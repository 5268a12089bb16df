/*
 * Player settlement row that first runs the base holder's common display and then adds the result
 * layout for gameType. The values "1", "2" and "3" each have their own method, and any other value
 * gets only the base output.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import lxtx.im.model.game.GameResultItem

/**
 * 玩家结算结果
 */
class PlayerResultHolder(view: View) : GameResultHolder(view) {

    override fun showResult(gameType: String, result: GameResultItem, coinName: String, thunderPoint: String) {
        super.showResult(gameType, result, coinName, thunderPoint)

        when (gameType) {
            "1"
            -> {
                showResultType1(result)
            }
            "2"
            -> {
                showResultType2(result)
            }
            "3"
            -> {
                showResultType3(result)
            }
        }

    }
}
