/*
 * Shows a drop-down popup anchored under the navigation bar's right layout, with entries for
 * transaction order management, merchant, and merchant-or-receipt management. A new popup is built
 * on each call. Its view is bound in onBindView, where each entry's click runs its action and then
 * dismisses the popup. The merchant actions, and the merchant label's text and style, come from
 * the fragment's presenter, which is cast to NewExchangeHomePresenter at each use.
 */
package exchange.impl.design.ui.frag

import android.view.View
import android.widget.TextView
import exchange.impl.design.ui.activity.ExchangeTransactionManagementActivityCreator
import app.base.R
import app.base.ui.presenter.NewExchangeHomePresenter
import vector.ext.ui.onClick
import lib.chat.view.DropDownPopup
import support.applyText
import support.applyTextStyle
import vector.design.ui.nav.RightLayout

class InitNavBarAction constructor(
    private val navLayout: RightLayout,
    private val homeFrag: NewExchangeHomeFrag
) : () -> (Unit) {

    override fun invoke() {
        DropDownPopup.Builder(homeFrag.context)
            .setView(R.layout.layout_exchange_home_pop_window)
            .setBackgroundAlpha(1.0f)
            .setOutsideTouchable(true)
            .setViewListener(object : DropDownPopup.ViewListener {
                override fun onBindView(view: View?, position: Int, popup: DropDownPopup) {
                    // The bound view may be null, so each lookup is nullable and onClick is
                    // attached through a nullable receiver.
                    val orderManagementLayout: View? =
                        view?.findViewById(R.id.exchange_home_layout_transaction_order)
                    val merchantLayout: View? =
                        view?.findViewById(R.id.exchange_home_layout_merchant)
                    val merchantManagementLayout: View? =
                        view?.findViewById(R.id.exchange_home_layout_merchant_or_receipt_management)

                    orderManagementLayout.onClick {
                        // Order management opens as a separate activity, started with the
                        // fragment's required context.
                        ExchangeTransactionManagementActivityCreator
                            .create()
                            .start(homeFrag.requireContext())
                        popup.dismiss()
                    }
                    merchantLayout.onClick {
                        (homeFrag.presenter as NewExchangeHomePresenter).openMerchant()
                        popup.dismiss()
                    }
                    merchantManagementLayout.onClick {
                        (homeFrag.presenter as NewExchangeHomePresenter).openMerchantOrReceiptManagement()
                        popup.dismiss()
                    }
                    // Both the text and the style of the merchant label come from the presenter;
                    // if the view or the label is missing, neither is applied.
                    view
                        ?.findViewById<TextView?>(R.id.exchange_home_tv_merchant)
                        ?.also { it.applyText((homeFrag.presenter as NewExchangeHomePresenter).merchantText()) }
                        ?.also { it.applyTextStyle((homeFrag.presenter as NewExchangeHomePresenter).merchantTextStyle()) }
                }
            })
            .create()
            .showAsDropDown(navLayout)
    }
}
