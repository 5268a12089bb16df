/*
 * Room entity; the unique index on mid keeps at most one pending deletion per message, and id
 * stays null until Room assigns it on insert.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** A read burn-after-reading message waiting to be deleted; time is its burn time. */
@Entity(tableName = "table_burn_chat", indices = [Index(value = ["mid"], unique = true)])
class BurnChat {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
    var friendAccount = ""
    var time: Long = 0
    var mid = ""
    var timestamp: Long = 0
    var encryptKey = ""
}
