/*
 * Base for recharge pages that draw from kept values. The setters store a value and call refresh,
 * which draws only while a view exists, and setViews draws once more. Values set before or after
 * the view is created therefore both end up on screen.
 */
package lxtx.im.design.ui.frag.wallet

import android.view.View
import lib.chat.ui.frag.BaseSimpleFrag

/**
 * Base of the two pages of the legal recharge: keeps the CNY amount typed on the parent page and
 * what the page shows, and redraws through [show] once the view exists.
 */
abstract class RechargeAmountFrag : BaseSimpleFrag() {

    /**
     * Null until setRate is called. Subclasses pass it to the formatter as it is.
     */
    protected var cnyAmount: String? = null

    override fun setViews() {
        super.setViews()
        refresh()
    }

    /** The CNY amount typed on the parent page. */
    fun setRate(cnyAmount: String) {
        this.cnyAmount = cnyAmount
        refresh()
    }

    // Before the view exists the values are only kept; setViews shows them.
    protected fun refresh() {
        view?.let { show(it) }
    }

    protected abstract fun show(root: View)
}
