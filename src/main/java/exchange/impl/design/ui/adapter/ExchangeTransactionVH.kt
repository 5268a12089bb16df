/*
 * Exposes, by id, the views of both offer row layouts. The properties are delegated to bindView,
 * so an id is looked up only when its property is read. A holder for one layout therefore only
 * reads the views that layout has.
 */
package exchange.impl.design.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import exchange.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Row of my exchange offers: the launch layout offers a new offer for a pair, the detail layout
 * shows one offer with its obtain/close, relist and edit buttons.
 */
class ExchangeTransactionVH(v: View) : ListViewHolderEx(v) {

    val tvSourceToTarget: TextView by bindView(R.id.exchange_transaction_tv_source_to_target)

    val launchView: View by bindView(R.id.exchange_transaction_tv_launch)

    val tvVolume: TextView by bindView(R.id.exchange_transaction_tv_volume)

    val tvVolumePercentage: TextView by bindView(R.id.exchange_transaction_tv_volume_percentage)

    val tvTargetAmount: TextView by bindView(R.id.exchange_transaction_tv_target_amount)

    val tvTargetCurrency: TextView by bindView(R.id.exchange_transaction_tv_target_currency)

    val tvTargetAmountRemains: TextView by bindView(R.id.exchange_transaction_tv_target_amount_remains)

    val tvRemainsCurrency: TextView by bindView(R.id.exchange_transaction_tv_remains_currency)

    val tvAmountRange: TextView by bindView(R.id.exchange_transaction_tv_amount_range)

    val ivExchange: ImageView by bindView(R.id.exchange_transaction_iv_exchange)

    val viewLine: View by bindView(R.id.exchange_transaction_line)

    /**
     * Bound to the close-or-obtained view, so one button serves both actions.
     */
    val tvObtain: TextView by bindView(R.id.exchange_transaction_tv_close_or_obtained)

    /**
     * The take-down (shelf) button.
     */
    val btnPullOff: View by bindView(R.id.exchange_transaction_tv_shelf)

    /**
     * Bound to the edit button.
     */
    val tvDelete: TextView by bindView(R.id.exchange_transaction_tv_edit)
}
