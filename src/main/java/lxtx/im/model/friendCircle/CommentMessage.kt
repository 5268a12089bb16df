/*
 * Room entity for comment and praise notices, unique by mid, with id as a generated local key.
 * action is ignored by Room, so rows read back from the table have it null; only the other fields
 * survive storage.
 */
package lxtx.im.model.friendCircle

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** A comment or praise notice on an article. */
@Entity(tableName = "table_comment_message", indices = [Index(value = ["mid"], unique = true)])
class CommentMessage {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var mid: String? = null
    var accountId: String? = null
    var commentId: String? = null
    var articleId: String? = null
    var type: String? = null
    /** The action code it arrived with ("801", "802", "804"); not stored. */
    @Ignore
    var action: String? = null
}
