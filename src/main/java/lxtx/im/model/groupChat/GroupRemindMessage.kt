/*
 * Room entity for group reminders; the unique index on imGroupId means the table holds at most one
 * reminder per group, and id is only a generated local key. Both times are Longs defaulting to 0.
 */
package lxtx.im.model.groupChat

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/**
 * The pending @-reminder of a group (one per imGroupId): atMid is the message that mentions the
 * user, type tells the kind of reminder.
 */
@Entity(tableName = "table_group_remind_message", indices = [Index(value = ["imGroupId"], unique = true)])
class GroupRemindMessage {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var imGroupId = ""
    var mid = ""
    var atMid = ""
    var type = 0
    var atTitle = ""
    var atAccount = ""
    var timestamp: Long = 0
    var atTimestamp: Long = 0
}
