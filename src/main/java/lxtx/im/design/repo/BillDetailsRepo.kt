/*
 * Fetches one bill from WalletApi, turns it into labelled rows with ServiceDetail, and publishes
 * them on a single Live that every fetch overwrites.
 */
package lxtx.im.design.repo

import app.im.WalletApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.net.NetClients
import lxtx.im.app.R
import lxtx.im.extensions.AmountFormatter
import lxtx.im.model.ServiceContent
import lxtx.im.model.ServiceDetail
import lxtx.im.model.wallet.TransactionDetails
import vector.util.DateFormatUtil

/**
 * Rows of a bill's detail screen (order and bank card bills, opened by their billId).
 */
class BillDetailsRepo {

    /**
     * All fetches share this Live, so a screen observing it sees only the last bill's rows.
     */
    private val liveBills = Live<List<ServiceContent>>()

    /** The rows of the bill fetched last. */
    fun liveBills(): Live<List<ServiceContent>> = liveBills

    /** Fetches bill billId and publishes its rows on [liveBills]; the request starts at once. */
    fun fetchBills(billId: String): ActionLive<List<ServiceContent>> =
            liveBills.execute(NetClients.NET2.create(WalletApi::class)
                    .getBillDetail(billId)
                    .map { formatBill(it).getData() }
                    .toLive())

    /**
     * Rows in display order: type, coin, amount, fee, order number, time and remark; the type,
     * fee and order number rows only when the bill has them.
     */
    private fun formatBill(bill: TransactionDetails): ServiceDetail {
        val detail = ServiceDetail()
        if (bill.typeName.isNotEmpty()) detail.add(R.string.wallet_transaction_type, bill.typeName)
        // The coin row also carries icoUrl as its third value.
        detail.add(R.string.wallet_money_type, bill.coinName, bill.icoUrl)
        // The amount row is the formatted amount, a space, then the coin name, so the unit shows
        // even though the coin row names it too.
        detail.add(R.string.wallet_transfer_transfer_num_3, AmountFormatter.formatAmount(bill.amount) + " " + bill.coinName)
        // The fee row is skipped only when formatAmount renders the fee exactly as 0, and it is
        // shown with formatFee. Any other rendering, such as 0.5, keeps the row.
        if (AmountFormatter.formatAmount(bill.fee) != "0") detail.add(R.string.wallet_fee, AmountFormatter.formatFee(bill.fee))
        if (bill.orderNo.isNotEmpty()) detail.add(R.string.service_detail_notify_order_id, bill.orderNo)
        // createTime is formatted with the 24-hour pattern yyyy-MM-dd HH:mm:ss.
        detail.add(R.string.wallet_transfer_transfer_time_transfer, DateFormatUtil.format(bill.createTime, "yyyy-MM-dd HH:mm:ss"))
        // The remark row is always added, even when remarks is empty. A bill with no type, a zero
        // fee and no order number yields four rows: coin, amount, time and remark.
        detail.add(R.string.wallet_remark, bill.remarks)
        return detail
    }
}
