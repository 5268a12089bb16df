/*
 * Room entity whose unique index on mid lets each received mid be recorded once; Room assigns id
 * on insert.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** Mid of a message already received, so a repeated delivery can be recognised. */
@Entity(tableName = "table_receive_message", indices = [Index(value = ["mid"], unique = true)])
class ReceiveMessage {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var mid = ""
}
