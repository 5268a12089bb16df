/*
 * Reads stored service notify rows through Db.query and turns each row into the notify subclass
 * picked by its action code. Each subclass's fields come from parsing the row's content JSON with
 * Gson, and the row's own columns are copied over afterwards. The formatting methods then turn a
 * typed YuEBao, exchange or SDK notify into a TransactionDetails or a ServiceDetail of label and
 * value rows for display. The class keeps no state, so calls can be made in any order.
 */
package lxtx.im.design.repo

import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.model.ServiceDetail
import lxtx.im.model.SystemServiceNotify
import lxtx.im.model.serviceNotify.ExchangeNotify
import lxtx.im.model.serviceNotify.FlashNotify
import lxtx.im.model.serviceNotify.GameTransactionNotify
import lxtx.im.model.serviceNotify.RedPacketDrawbackNotify
import lxtx.im.model.serviceNotify.SdkNotify
import lxtx.im.model.serviceNotify.SystemServiceNotification
import lxtx.im.model.serviceNotify.TransactionNotify
import lxtx.im.model.serviceNotify.WithdrawalsNotify
import lxtx.im.model.serviceNotify.YuEBaoNotify
import lxtx.im.model.wallet.TransactionDetails
import app.im.util.MessageUtil
import vector.util.Res
import vector.util.TimeUtil

class ServiceNotifyRepo {

    /**
     * Returns the rows as the Dao gives them, not converted to subclasses; queryNotifies is the
     * typed form.
     */
    fun data(): List<SystemServiceNotify> {
        return Db.query(ServiceNotifyListQuery)
    }

    /**
     * The stored notifies, newest first, each as the class of its action (the view types of
     * ServiceNotifyAdapter), its fields read from the stored content JSON.
     */
    fun queryNotifies(): List<SystemServiceNotify> = data().map { typed(it) }

    /**
     * Chooses a class by exact string match on the action, so "312" gives WithdrawalsNotify, while
     * "430", null-like or unlisted codes fall to RedPacketDrawbackNotify.
     */
    private fun typed(row: SystemServiceNotify): SystemServiceNotify {
        val type = when (row.action) {
            "432" -> GameTransactionNotify::class.java
            "310", "311", "312", "313", "314", "436" -> WithdrawalsNotify::class.java
            "318", "319", "320" -> FlashNotify::class.java
            "438" -> TransactionNotify::class.java
            "500", "501" -> YuEBaoNotify::class.java
            "440", "441", "442", "443", "447", "448" -> ExchangeNotify::class.java
            "439" -> SystemServiceNotification::class.java
            "601" -> SdkNotify::class.java
            // 430 and unknown actions, as the adapter shows them
            else -> RedPacketDrawbackNotify::class.java
        }
        // the content's own "id" is a string; the notify's id is the row's
        val json = runCatching { com.google.gson.JsonParser().parse(row.content).asJsonObject.apply { remove("id") } }.getOrNull()
        // If the content is not a JSON object, json is null and Gson returns null; a throwing
        // parse is caught as well. In both cases an empty instance is built through the no-arg
        // constructor, so the row still yields a notify with only its column fields set.
        val notify = runCatching { MessageUtil.gson.fromJson(json, type) }.getOrNull()
            ?: type.getDeclaredConstructor().newInstance()
        // The columns are assigned after parsing, so they override any same-named keys in the
        // content JSON, and content keeps the raw string.
        notify.id = row.id
        notify.mid = row.mid
        notify.action = row.action
        notify.format = row.format
        notify.time = row.time
        notify.content = row.content
        return notify
    }

    /**
     * Copies the display fields of a YuEBao notify into a TransactionDetails whose type follows
     * the action: "500" gives 22, "501" gives 21, and anything else gives 0.
     */
    fun formatDetail(notify: YuEBaoNotify): TransactionDetails {
        val details = TransactionDetails()
        details.icoUrl = notify.icoUrl
        details.coinName = notify.coinName
        details.amount = notify.amount
        details.updateTime = notify.updateTime
        details.remarks = notify.remarks
        // The status is fixed at 3 whatever the notify holds.
        details.status = 3

        details.fee = notify.fee
        details.totalAmount = notify.totalAmount
        // Map the notify action code to the transaction type
        details.type = when (notify.action) {
            "500" -> 22
            "501" -> 21
            else -> 0
        }
        return details
    }

    /**
     * Builds rows for coin (with icon), amount, update time as "yyyy-MM-dd HH:mm:ss", and remark.
     */
    fun formatExchangeDetail(detail: ExchangeNotify): ServiceDetail {
        val detail1 = ServiceDetail()
        detail1.add(R.string.wallet_money_type, detail.coinName, detail.icoUrl, 1)
        // Action "443" shows thawAmount in the amount row. The other exchange actions show amount.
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
        // The amount and coinName are joined with no separator, so "12.5" and "X" give "12.5X".
        detail.add(R.string.service_detail_notify_money, notify.amount + notify.coinName)
        // The payer row is added only when payUserName is non-empty. The other rows are always
        // added, even when their values are empty.
        if (notify.payUserName.length > 0) {
            detail.add(R.string.service_detail_notify_person, notify.payUserName)
        }
        detail.add(R.string.service_detail_notify_third_party, notify.appName)
        detail.add(R.string.service_detail_notify_merchants, notify.merchantName)
        detail.add(R.string.service_detail_notify_remark, notify.remarks)
        // The pay-type row always shows the same fixed string, whatever the notify holds.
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
