/*
 * Child bindings implement ChildBindingInterface on top of this class. The row view is stored once
 * through initChildBindView, and setChildResult is called per row afterwards.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import lxtx.im.model.game.LotteryResultsDetailList

/**
 * Child binding of a plain View (visibility and selection only).
 */
abstract class BaseChildViewBinding : ChildBindingInterface {

    /**
     * Null until initChildBindView runs, so subclasses must tolerate a null view.
     */
    protected var childView: View? = null

    override fun initChildBindView(view: View) {
        childView = view
    }

    /**
     * Empty by default, so a subclass that does not override it leaves the view as it is.
     */
    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {

    }

    override fun canClickOnChild(): Boolean {
        return false
    }
}
