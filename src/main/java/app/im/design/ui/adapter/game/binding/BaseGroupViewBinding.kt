/*
 * Group bindings implement GroupBindingInterface on top of this class. initGroupBindView stores
 * the view, and later setGroupResult calls act on it. Taps are refused unless a subclass returns
 * true.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import lxtx.im.model.game.LotteryResultsList

/**
 * Group binding of a plain View (visibility and selection only).
 */
abstract class BaseGroupViewBinding : GroupBindingInterface {

    protected var groupView: View? = null

    /**
     * The same name as BaseTextBinding.view, so text and plain group bindings reach their view in
     * the same way.
     */
    protected val view: View?
        get() = groupView

    override fun initGroupBindView(view: View) {
        groupView = view
    }

    /**
     * Empty by default, so a subclass that does not override it leaves the view untouched.
     */
    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {

    }

    override fun canClickOnGroup(): Boolean {
        return false
    }
}
