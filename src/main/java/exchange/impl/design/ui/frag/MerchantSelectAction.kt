/*
 * Handles a merchant payment choice, guarded by the home fragment's isBusy flag so only one choice
 * is handled at a time. The amount is checked against the minimum of the presenter's current
 * currency, and a low amount shows the limit dialog. For method id 2, a missing or disabled
 * service at the given route shows the pay dialog instead. Otherwise the merchant exchange starts
 * and isBusy stays set, while the other paths clear it before returning.
 */
package exchange.impl.design.ui.frag

import exchange.impl.model.MerchantOutPaymentInfo
import app.base.R
import app.base.ui.presenter.NewExchangeHomePresenter
import chat.service.ChatLanguageService
import vector.util.ResHelper
import inject.annotation.route.Router as ServiceRouter

class MerchantSelectAction constructor(
    private val resSource: ExchangeChoiceMerchantFrag,
    private val homeFrag: NewExchangeHomeFrag
) : (MerchantOutPaymentInfo) -> (Unit) {

    override fun invoke(p1: MerchantOutPaymentInfo) = handleMerchantSelected(p1)

    fun handleMerchantSelected(info: MerchantOutPaymentInfo) {
        if (!homeFrag.isBusy) {
            homeFrag.isBusy = true

            (homeFrag.presenter as NewExchangeHomePresenter).currentCurrency()?.also {
                // If the presenter has no current currency, this block is skipped and isBusy is cleared. An
                // amount of 50 against a minAmount of 100 shows the limit dialog.
                if (homeFrag.currentAmount < it.minAmount.toDouble()) {
                    homeFrag.commonDialog.setMessage(
                        String.format(
                            resSource.getString(R.string.exchange_min_limit),
                            it.minAmount
                        )
                    )
                    homeFrag.commonDialog.setShowCancel(false)
                    homeFrag.commonDialog.showDialog()
                    homeFrag.isBusy = false
                } else {
                    // Payment method 2 requires the Chinese language service
                    if (info.id.toInt() == 2) {
                        homeFrag.let {
                            // The service is looked up from the router on every such choice and
                            // can be null.
                            val provider = ServiceRouter.getService("/chat/language_chinese") as ChatLanguageService?
                            if (provider == null || !provider.isEnabled()) {
                                it.payDialog.setMessage(ResHelper.ColorHelper.getString(R.string.exchange_gathering_finish_transaction))
                                it.payDialog.setDimAmount(0.5f)
                                it.payDialog.showDialog()
                                it.isBusy = false
                                // This is a non-local return through the inline let and also
                                // blocks, so it leaves handleMerchantSelected and skips
                                // startMerchantExchange.
                                return
                            }
                        }
                    }
                    homeFrag.startMerchantExchange(info)
                }
            } ?: run { homeFrag.isBusy = false }
        }
    }
}
