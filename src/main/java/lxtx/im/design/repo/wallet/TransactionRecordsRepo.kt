/*
 * Fetches paged transaction records and turns one record into labelled rows for detail screens. It
 * also builds the type filter menu for the records list. Unlike the other wallet repos,
 * getTransactionRecords has no backing Live field and returns the toLive result directly. Both
 * format methods add rows in display order to a new ServiceDetail and return it.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.im.WalletApi
import lxtx.im.app.R
import lxtx.im.model.ServiceDetail
import lxtx.im.model.wallet.TransactionDetails
import app.im.util.GlobalConfigUtil
import vector.util.DateFormatUtil
import vector.util.Res

class TransactionRecordsRepo {

    /**
     * Nothing is kept between calls, so a caller paging through records tracks current itself.
     * type and coinId may be null.
     */
    fun getTransactionRecords(type: String?, coinId: String?, userId: String, current: Int, size: Int): ActionLive<List<TransactionDetails>> =
            NetClients.NET2.create(WalletApi::class)
                    .getTransactionRecords(type, coinId, userId, current, size)
                    .mapList().toLive()

    fun formatExchangeData(detail: TransactionDetails): ServiceDetail {
        val serviceDetail = ServiceDetail()
        // Only this coin row passes an icon URL and the trailing 1. Every other row passes just a
        // label id and a value.
        serviceDetail.add(R.string.wallet_money_type, detail.coinName, detail.icoUrl, 1)
        serviceDetail.add(R.string.wallet_transfer_transfer_num_3, detail.amount)
        // Only records of type 30 get the unfrozen amount and fee rows, placed between amount and
        // time. Other types go straight from amount to time.
        if (detail.type == 30) {
            serviceDetail.add(R.string.wallet_unfreezing_fund, detail.thawAmount)
            serviceDetail.add(R.string.wallet_fee, detail.fee)
        }
        serviceDetail.add(R.string.wallet_transfer_transfer_time_transfer, DateFormatUtil.format(detail.updateTime, "yyyy-MM-dd HH:mm:ss"))
        serviceDetail.add(R.string.wallet_remark, detail.remarks)
        return serviceDetail
    }

    fun formatMerchantDetail(notify: TransactionDetails): ServiceDetail {
        val detail = ServiceDetail()
        // Amount and coin name are joined with plain concatenation and no separator. For example,
        // receiptAmount "12.5" and coinName "ABC" show as "12.5ABC".
        detail.add(R.string.service_detail_notify_money, notify.receiptAmount + notify.coinName)
        // The payer row is left out when the name is empty. The remark row further down is left
        // out only when remarks is null.
        if (notify.payUserName.isNotEmpty()) detail.add(R.string.service_detail_notify_person, notify.payUserName)
        detail.add(R.string.service_detail_notify_third_party, notify.appName)
        detail.add(R.string.service_detail_notify_merchants, notify.merchantName)
        notify.remarks?.let { detail.add(R.string.service_detail_notify_remark, it) }
        // The pay type row always shows the same fixed string, whatever the record holds.
        detail.add(R.string.service_detail_notify_pay_type, Res.getString2(R.string.service_detail_notify_pay_secret))
        detail.add(R.string.service_detail_notify_time, DateFormatUtil.format(notify.updateTime, "yyyy-MM-dd HH:mm:ss"))
        detail.add(R.string.service_detail_notify_id, notify.orderId)
        detail.add(R.string.service_detail_notify_order_id, notify.orderNo)
        return detail
    }

    /**
     * Each pair is a label and its type code. The codes follow display order, not numeric order:
     * 0, 1, 2, 6, then 5 when shown, then 4, 3, 8, 7, 10, 9.
     */
    fun getTransactionMenuData(isGameJump: Boolean): List<Pair<String, Int>> {
        val menuData = arrayListOf<Pair<String, Int>>()
        menuData.add(Pair(Res.getString2(R.string.wallet_transaction_all), 0))
        menuData.add(Pair(Res.getString2(R.string.wallet_transaction_recharge), 1))
        menuData.add(Pair(Res.getString2(R.string.receipt), 2))
        menuData.add(Pair(Res.getString2(R.string.wallet_table_flash), 6))
        // The game entry needs both the global limit to be off and isGameJump to be true. When
        // added, it sits between the flash and red packet entries.
        if (GlobalConfigUtil.isGameInLimited.not() && isGameJump) {
            menuData.add(Pair(Res.getString2(R.string.wallet_game), 5))
        }
        menuData.add(Pair(Res.getString2(R.string.wallet_red_packet), 4))
        menuData.add(Pair(Res.getString2(R.string.wallet_transaction_transfer), 3))
        menuData.add(Pair(Res.getString2(R.string.wallet_transaction_merchants_transfer), 8))
        menuData.add(Pair(Res.getString2(R.string.wallet_transaction_merchants_payment), 7))
        menuData.add(Pair(Res.getString2(R.string.exchange), 10))
        menuData.add(Pair(Res.getString2(R.string.bank_recharge), 9))
        return menuData
    }
}
