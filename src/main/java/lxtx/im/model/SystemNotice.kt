/*
 * Room entity for stored system notices; the unique index on mid keeps at most one row per
 * message, and id is a local key Room generates.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** A system notice, one row per mid; content holds the message content as JSON. */
@Entity(tableName = "table_system_notice", indices = [Index(value = ["mid"], unique = true)])
class SystemNotice {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var mid = ""
    var action = ""
    var format = ""
    var time: Long = 0
    var content = ""
}
