/*
 * Base for child bindings that fill one TextView. initChildBindView stores the row's view through
 * setTextView. By default nothing is written and taps are refused, so subclasses override only
 * what they show.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import android.widget.TextView
import lxtx.im.model.game.LotteryResultsDetailList

abstract class BaseChildTextBinding : BaseTextBinding(), ChildBindingInterface {

    /**
     * Reads the same field as textView. It stays null until initChildBindView has run.
     */
    protected val childTextView: TextView?
        get() = textView

    override fun initChildBindView(view: View) {
        // Throws ClassCastException if the bound view is not a TextView.
        setTextView(view as TextView)
    }

    /**
     * Empty by default, so a subclass that does not override it leaves the text untouched.
     */
    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {

    }

    /**
     * Children of this kind ignore taps unless a subclass returns true.
     */
    override fun canClickOnChild(): Boolean {
        return false
    }
}
