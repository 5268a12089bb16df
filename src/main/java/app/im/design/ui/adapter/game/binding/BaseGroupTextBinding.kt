/*
 * Shared base for group-row text bindings: it binds the row view as a TextView, leaves
 * setGroupResult empty for subclasses to fill, and reports the row as not clickable.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import android.widget.TextView
import lxtx.im.model.game.LotteryResultsList

abstract class BaseGroupTextBinding : BaseTextBinding(), GroupBindingInterface {

    override fun initGroupBindView(view: View) {
        // A view that is not a TextView throws ClassCastException here.
        setTextView(view as TextView)
    }

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {

    }

    override fun canClickOnGroup(): Boolean {
        return false
    }
}
