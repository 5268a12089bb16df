/*
 * Room entity; the unique index on mid allows one status row per outgoing message, and Room
 * assigns id on insert.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** Send state of an outgoing message, one row per mid. */
@Entity(tableName = "table_chat_send_message", indices = [Index(value = ["mid"], unique = true)])
class ChatSendMessage {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var mid = ""
    var status = 0
}
