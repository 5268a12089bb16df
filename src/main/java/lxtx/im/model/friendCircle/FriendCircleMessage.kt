/*
 * Room entity holding only a notice's mid, unique so each mid is stored once, with id as a
 * generated local key.
 */
package lxtx.im.model.friendCircle

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** Mid of a new friend-circle post notice. */
@Entity(tableName = "table_friend_circle_message", indices = [Index(value = ["mid"], unique = true)])
class FriendCircleMessage {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var mid: String? = null
}
