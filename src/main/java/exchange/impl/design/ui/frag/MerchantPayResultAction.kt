/*
 * Takes an error result from a merchant payment and passes it to the presenter's error handling.
 * It then clears the fragment's isBusy flag so another choice can start.
 */
package exchange.impl.design.ui.frag

import app.base.ui.presenter.NewExchangeHomePresenter
import core.base.error.handleError
import app.live.Error as ErrorInfo

class MerchantPayResultAction constructor(
    private val presenter: NewExchangeHomePresenter,
    private val homeFrag: NewExchangeHomeFrag,
    private val text: String
) : (ErrorInfo) -> (Unit) {

    override fun invoke(p1: ErrorInfo) = handleResult(p1)

    fun handleResult(info: ErrorInfo) {
        presenter.handleError(info)
        homeFrag.isBusy = false
    }
}
