/*
 * Room entity; the unique index on account and groupId stores each account's membership of a group
 * at most once.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** Membership of one account in one group. */
@Entity(tableName = "table_group_member", indices = [Index(value = ["account", "groupId"], unique = true)])
class GroupMember {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var account = ""
    var groupId = ""
}
