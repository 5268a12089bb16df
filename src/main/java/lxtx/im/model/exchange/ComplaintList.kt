/*
 * Room entity for the complaint conversation list; the unique index on senderAccountId plus
 * orderId allows one row per pair, so one sender can still have several rows for different orders.
 */
package lxtx.im.model.exchange

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** A complaint conversation about an exchange order, one per sender and order. */
@Entity(tableName = "table_complaint_list", indices = [Index(value = ["senderAccountId", "orderId"], unique = true)])
class ComplaintList {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var senderAccountId = ""
    var name = ""
    var headerUrl = ""
    var time: Long = 0
    var unreadNum = 0
    var type = 0
    var mid = ""
    var orderId = ""
    var complaintsAccount = ""
    var complaintsId = ""
    var complaintsName = ""
    var serviceAccount = ""
    var complaintState = 0
}
