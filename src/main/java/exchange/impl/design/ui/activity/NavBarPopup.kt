/*
 * Shows a dropdown menu of exchange actions anchored under the given RightLayout whenever this
 * object is invoked. Each call builds a new popup from the activity's popup context. When its view
 * is created, it wires two entries. One opens transaction management and the other calls the view
 * model's toMerChant, and both then dismiss the popup. The merchant label's text and selected
 * state follow the view model's live values.
 */
package exchange.impl.design.ui.activity

import android.view.View
import android.widget.TextView
import exchange.impl.R as ExchangeResource
import lib.chat.view.ChatPopupWindow
import app.live.bindSelected
import app.live.bindText
import vector.design.ui.nav.RightLayout
import vector.ext.ui.ViewUtils

/**
 * Implementing () -> Unit lets this be passed wherever a no-argument callback is expected.
 */
internal class NavBarPopup(
    private val layout: RightLayout,
    private val activity: ExchangeHomeActivity
) : () -> Unit {
    override fun invoke() {
        showPopupWindow()
    }

    /**
     * @description 展示交易功能栏目的泡泡窗口
     *
     */
    private fun showPopupWindow() {
        ChatPopupWindow.Builder(activity.popupContext)
            .setLayout(ExchangeResource.layout.layout_exchange_home_pop_window)
            .setBackgroundAlpha(1f)
            .setOutsideTouchable(true)
            .setOnViewCreatedListener(object : ChatPopupWindow.OnViewCreatedListener {
                override fun onViewCreated(
                    v: View?,
                    layoutResId: Int,
                    popup: ChatPopupWindow
                ) {
                    val tvTransactionOrder =
                        v?.findViewById<View>(ExchangeResource.id.exchange_home_layout_transaction_order)
                    val tvMerchant =
                        v?.findViewById<View>(ExchangeResource.id.exchange_home_layout_merchant)
                    ViewUtils.setClickAction(tvTransactionOrder) {
                        ExchangeTransactionManagementActivityCreator.create().get(activity)
                        popup.dismiss()
                    }
                    ViewUtils.setClickAction(tvMerchant) {
                        activity.viewModel
                            .toMerChant()
                        popup.dismiss()
                    }
                    // The label is searched inside the merchant entry, so if either lookup yields
                    // null, neither binding is applied.
                    tvMerchant?.findViewById<TextView>(ExchangeResource.id.exchange_home_tv_merchant)
                        ?.also {
                            bindText(it, activity.viewModel.liveMerchantText)
                        }
                        ?.also {
                            bindSelected(it, activity.viewModel.liveMerchantState)
                        }
                }
            })
            .build()
            .showAsDropDown(layout)
    }
}
