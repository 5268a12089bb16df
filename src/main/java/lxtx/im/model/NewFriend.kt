/*
 * Room entity; the unique index on friendAccount keeps one request row per requesting account, and
 * id stays null until Room assigns it.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** A friend request received by account from friendAccount. */
@Entity(tableName = "table_friend", indices = [Index(value = ["friendAccount"], unique = true)])
class NewFriend {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
    var account = ""
    var friendAccount = ""
    var name = ""
    var userAvatarUrl: String? = null
    var verifyRemark = ""
}
