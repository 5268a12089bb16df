/*
 * Room entity for table_chat_exchange that is also Serializable, so a row can travel inside
 * ExchangeHomeListInfo between screens.
 */
package exchange.export.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import java.io.Serializable

/**
 * The exchange order shown in a merchant and buyer chat, one row per pair. Amounts, rates,
 * coordinates and distance are text as the server sends them.
 */
@Entity(tableName = "table_chat_exchange", indices = [Index(value = ["merchantAccount", "buyerAccount"], unique = true)])
class ExchangeOrder : Serializable {
    /**
     * Room generates the key on insert, and it stays 0 until then; a second row for the same
     * merchant and buyer pair breaks the unique index, so the result depends on the insert's
     * conflict strategy.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var orderId = ""
    var goodsId = ""
    var merchantAccount = ""
    var buyerAccount = ""
    var targetCurrency = ""
    var sourceCurrency = ""
    var targetAmount = ""
    var sourceAmount = ""
    var exchangeRate = ""
    var creditScore = ""
    var distance = ""
    var complaintStatus = 0
    var orderState = 0
    /**
     * Times are kept as Long and stay 0 until set.
     */
    var createTime: Long = 0
    var updateTime: Long = 0
    var serviceAccount = ""
    var longitude = ""
    var latitude = ""
    var buyerName = ""
    var merchantName = ""
    var targetTotalAmount = ""
    var sevenDayAmount = ""
    var goodsSoldOutState = 0
    var expireTime: Long = 0
    var minAmount = ""
    var maxAmount = ""
}
