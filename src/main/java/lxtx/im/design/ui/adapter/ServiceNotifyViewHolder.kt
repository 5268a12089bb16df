/*
 * Bundles six part holders, each a ListViewHolderEx over the same row view, one per notice layout.
 * All six are built in the constructor from the single view passed in. Many parts bind the same
 * ids, such as item_notify_tv_date and item_notify_tv_amount, so a shared id stands for the same
 * field in every notice layout. Each part has a distinct root id, and the time field differs:
 * update time, plain time or create time.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Row of the service notice list. Each notice layout has its own part holder over the same row
 * view; the adapter uses the one of the row's view type. Every part's root is its "detail" link,
 * whose id tells the notice kind on click.
 */
class ServiceNotifyViewHolder(v: View) : ListViewHolderEx(v) {

    /**
     * Constructed in declaration order for every row, each over the same v, so all six exist even
     * though a row reads only one.
     */
    val redPacketDrawbackHolder = RedPacketDrawbackHolder(v)
    val gameTransactionHolder = GameTransactionHolder(v)
    val transactionHolder = TransactionHolder(v)
    val yuEBaoNotifyHolder = YuEBaoNotifyHolder(v)
    val exchangeHolder = ExchangeHolder(v)
    val systemServiceHolder = SystemServiceHolder(v)

    /** Red packet refund, withdrawal and flash exchange notices. */
    class RedPacketDrawbackHolder(v: View) : ListViewHolderEx(v) {
        // item_red_packet_drawback_tv_detail is used by no other part; the rest of this part's ids
        // mostly recur elsewhere.
        val root: View by bindView(R.id.item_red_packet_drawback_tv_detail)
        // date through coinName bind the same ids as in TransactionHolder, YuEBaoNotifyHolder,
        // ExchangeHolder and SystemServiceHolder; GameTransactionHolder shares only date.
        val date: TextView by bindView(R.id.item_notify_tv_date)
        val title: TextView by bindView(R.id.item_notify_tv_title)
        val amountLabel: TextView by bindView(R.id.item_notify_tv_amount_label)
        val amount: TextView by bindView(R.id.item_notify_tv_amount)
        val coinName: TextView by bindView(R.id.item_notify_tv_coin_name)
        // paid side of a flash exchange; only flash rows show it
        val extraContainer: View by bindView(R.id.item_notify_layout_extra)
        val extraText: TextView by bindView(R.id.item_notify_tv_extra)
        // typeLabel shares its id with TransactionHolder.
        val typeLabel: TextView by bindView(R.id.item_notify_tv_type_label)
        // remark is bound by no other part.
        val remark: TextView by bindView(R.id.item_notify_tv_remark)
        // timeLabel with updateTime is the pair that YuEBaoNotifyHolder binds too;
        // TransactionHolder and ExchangeHolder read item_notify_tv_time instead, and
        // SystemServiceHolder reads item_notify_tv_create_time.
        val timeLabel: TextView by bindView(R.id.item_notify_tv_time_label)
        val updateTime: TextView by bindView(R.id.item_notify_tv_update_time)
    }

    /** Game settlement notices. */
    class GameTransactionHolder(v: View) : ListViewHolderEx(v) {
        /**
         * This part binds no amount, coinName or title views; its result is shown through
         * resultLabel, winView and thawView.
         */
        val root: View by bindView(R.id.item_tv_game_transaction_detail)
        val date: TextView by bindView(R.id.item_notify_tv_date)
        val gameName: TextView by bindView(R.id.item_notify_tv_game_name)
        val resultLabel: TextView by bindView(R.id.item_notify_tv_result_label)
        val winView: TextView by bindView(R.id.item_notify_tv_win)
        val thawView: TextView by bindView(R.id.item_notify_tv_thaw)
        /**
         * Binds item_notify_tv_time, the id that TransactionHolder and ExchangeHolder expose as
         * time.
         */
        val timeView: TextView by bindView(R.id.item_notify_tv_time)
    }

    /** Transfer, payment and scan transaction notices. */
    class TransactionHolder(v: View) : ListViewHolderEx(v) {
        /**
         * Like GameTransactionHolder, this part binds no timeLabel, so its time shows without a
         * separate label view.
         */
        val root: View by bindView(R.id.item_tv_transaction_detail)
        val date: TextView by bindView(R.id.item_notify_tv_date)
        /**
         * Named titleView here but bound to item_notify_tv_title, the id that the other parts call
         * title.
         */
        val titleView: TextView by bindView(R.id.item_notify_tv_title)
        val amountLabel: TextView by bindView(R.id.item_notify_tv_amount_label)
        val amount: TextView by bindView(R.id.item_notify_tv_amount)
        val coinName: TextView by bindView(R.id.item_notify_tv_coin_name)
        val typeLabel: TextView by bindView(R.id.item_notify_tv_type_label)
        val time: TextView by bindView(R.id.item_notify_tv_time)
    }

    /** YuEBao transfer notices and SDK payment notices. */
    class YuEBaoNotifyHolder(v: View) : ListViewHolderEx(v) {
        /**
         * Binds the same ids as ExchangeHolder except the last one: updateTime here against time
         * there.
         */
        val root: View by bindView(R.id.item_tv_transaction_yu_e_bao_detail)
        val date: TextView by bindView(R.id.item_notify_tv_date)
        val title: TextView by bindView(R.id.item_notify_tv_title)
        val amountLabel: TextView by bindView(R.id.item_notify_tv_amount_label)
        val amount: TextView by bindView(R.id.item_notify_tv_amount)
        val coinName: TextView by bindView(R.id.item_notify_tv_coin_name)
        /**
         * statusLabel is bound only here and in ExchangeHolder.
         */
        val statusLabel: TextView by bindView(R.id.item_notify_tv_status_label)
        val timeLabel: TextView by bindView(R.id.item_notify_tv_time_label)
        val updateTime: TextView by bindView(R.id.item_notify_tv_update_time)
    }

    /** Exchange deposit and frozen fund notices. */
    class ExchangeHolder(v: View) : ListViewHolderEx(v) {
        /**
         * Differs from YuEBaoNotifyHolder only in its root id and in reading item_notify_tv_time
         * for its time.
         */
        val root: View by bindView(R.id.item_tv_transaction_exchange_detail)
        val date: TextView by bindView(R.id.item_notify_tv_date)
        val title: TextView by bindView(R.id.item_notify_tv_title)
        val amountLabel: TextView by bindView(R.id.item_notify_tv_amount_label)
        val amount: TextView by bindView(R.id.item_notify_tv_amount)
        val coinName: TextView by bindView(R.id.item_notify_tv_coin_name)
        val statusLabel: TextView by bindView(R.id.item_notify_tv_status_label)
        val timeLabel: TextView by bindView(R.id.item_notify_tv_time_label)
        val time: TextView by bindView(R.id.item_notify_tv_time)
    }

    /** Bank card recharge and payment notices. */
    class SystemServiceHolder(v: View) : ListViewHolderEx(v) {
        /**
         * The only part with label, amountWithCoin and outAmountLabel, and the only one that reads
         * item_notify_tv_create_time.
         */
        val root: View by bindView(R.id.item_tv_transaction_bank_detail)
        val date: TextView by bindView(R.id.item_notify_tv_date)
        val title: TextView by bindView(R.id.item_notify_tv_title)
        val label: TextView by bindView(R.id.item_notify_tv_label)
        val amountLabel: TextView by bindView(R.id.item_notify_tv_amount_label)
        val amount: TextView by bindView(R.id.item_notify_tv_amount)
        val coinName: TextView by bindView(R.id.item_notify_tv_coin_name)
        /**
         * A separate view from amount and coinName, both of which this part binds as well.
         */
        val amountWithCoin: TextView by bindView(R.id.item_notify_tv_amount_with_coin)
        val outAmountLabel: TextView by bindView(R.id.item_notify_tv_out_amount_label)
        val timeLabel: TextView by bindView(R.id.item_notify_tv_time_label)
        val createTime: TextView by bindView(R.id.item_notify_tv_create_time)
    }
}
