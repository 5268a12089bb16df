/*
 * Encodes the record's final win state in the icon's selected and activated flags. It hides the
 * icon entirely for role type "3" in game type "1".
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.ViewUtils

class GroupWinStatusBinding : BaseImageBinding() {

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        // Returning early skips the state switch, so a hidden icon keeps whatever flags it had.
        if (record.roleType == "3" && gameType == "1") {
            ViewUtils.hide(imageView)
            return
        }

        imageView?.visibility = View.VISIBLE

        // For example, "1" sets only activated, "2" sets only selected, and "0" clears both. Any
        // other value changes neither flag.
        when (record.finalWinState) {
            "1" -> {
                imageView?.apply {
                    isSelected = false
                    this.isActivated = true
                }
            }
            "2" -> {
                imageView?.apply {
                    isSelected = true
                    this.isActivated = false
                }
            }
            "0" -> {
                imageView?.apply {
                    isSelected = false
                    this.isActivated = false
                }
            }
        }
    }
}
