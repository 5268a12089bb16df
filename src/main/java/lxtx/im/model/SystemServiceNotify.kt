/*
 * Room entity shaped like SystemNotice but without a unique index, so the table does not stop two
 * rows sharing one mid; the class is open.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/** A service notification; content holds the message content as JSON. */
@Entity(tableName = "table_system_service_notify")
open class SystemServiceNotify {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var mid = ""
    var action = ""
    var format = ""
    var time: Long = 0
    var content = ""
}
