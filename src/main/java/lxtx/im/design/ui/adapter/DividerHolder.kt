/*
 * A game result holder whose showResult does nothing, so divider rows display no result data.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import lxtx.im.model.game.GameResultItem

class DividerHolder(view: View) : GameResultHolder(view) {

    override fun showResult(gameType: String, result: GameResultItem, coinName: String, thunderPoint: String) {
    }
}
