package lxtx.im.design.repo

import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.model.ServiceDetail
import lxtx.im.model.SystemServiceNotify
import lxtx.im.model.serviceNotify.ExchangeNotify
import lxtx.im.model.serviceNotify.SdkNotify
import lxtx.im.model.serviceNotify.YuEBaoNotify
import lxtx.im.model.wallet.TransactionDetails
import vector.util.Res
import vector.util.TimeUtil

class ServiceNotifyRepo {

    fun data(): List<SystemServiceNotify> {
        return Db.query(ServiceNotifyListQuery)
    }

    /**
     * The status is always set to 3 here, whatever the notify holds.
     */
    fun formatDetail(notify: YuEBaoNotify): TransactionDetails {
        val details = TransactionDetails()
        details.icoUrl = notify.icoUrl
        details.coinName = notify.coinName
        details.amount = notify.amount
        details.updateTime = notify.updateTime
        details.remarks = notify.remarks
        details.status = 3

        details.fee = notify.fee
        details.totalAmount = notify.totalAmount
        // Map the notify action code to the transaction type
        details.type = when (notify.action) {
            "500" -> 22
            "501" -> 21
            else -> 0
        }
        // Actions other than "500" and "501" fall through to type 0.
        return details
    }

    fun formatExchangeDetail(detail: ExchangeNotify): ServiceDetail {
        val detail1 = ServiceDetail()
        detail1.add(R.string.wallet_money_type, detail.coinName, detail.icoUrl, 1)
        // For action "443" the amount row shows thawAmount instead of amount, under the same
        // label.
        if (detail.action == "443") {

            detail1.add(R.string.wallet_transfer_transfer_num_3, detail.thawAmount)
        } else {
            detail1.add(R.string.wallet_transfer_transfer_num_3, detail.amount)
        }

        detail1.add(R.string.wallet_transfer_transfer_time_transfer, TimeUtil.format(detail.updateTime, "yyyy-MM-dd HH:mm:ss"))
        detail1.add(R.string.wallet_remark, detail.remarks)
        return detail1
    }

    fun formatDetail(notify: SdkNotify): ServiceDetail {
        val detail = ServiceDetail()
        // Amount and coin name are joined with no separator, so "1.5" and "COIN" give "1.5COIN".
        detail.add(R.string.service_detail_notify_money, notify.amount + notify.coinName)
        // Only the payer row is skipped when its value is empty; every other row is added even if
        // blank.
        if (notify.payUserName.length > 0) {
            detail.add(R.string.service_detail_notify_person, notify.payUserName)
        }
        detail.add(R.string.service_detail_notify_third_party, notify.appName)
        detail.add(R.string.service_detail_notify_merchants, notify.merchantName)
        detail.add(R.string.service_detail_notify_remark, notify.remarks)
        // The pay type row is always this fixed string and is not read from the notify.
        detail.add(R.string.service_detail_notify_pay_type, Res.getString(R.string.service_detail_notify_pay_secret))
        detail.add(
            R.string.service_detail_notify_time,
            TimeUtil.format(notify.updateTime, "yyyy-MM-dd HH:mm:ss")
        )
        detail.add(R.string.service_detail_notify_id, notify.orderId)
        detail.add(R.string.service_detail_notify_order_id, notify.orderNo)
        return detail
    }
}
