/*
 * Room entity for one sticker, unique per pair of packId and stickerId, so the same stickerId may
 * appear in different packs. id is a generated local key, and uniqueChatId is ignored by Room, so
 * rows read back have it empty.
 */
package lxtx.im.model.emotion

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import java.io.Serializable

/** One sticker of a pack; width and height are text as the server sends them. */
@Entity(tableName = "table_emotion", indices = [Index(value = ["packId", "stickerId"], unique = true)])
class EmotionDetailBean : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var packId = ""
    var stickerId = ""
    var url = ""
    var extraPicUrl = ""
    var name = ""
    var width = ""
    var height = ""
    var type = ""

    /** The chat the sticker is being sent to; not stored. */
    @Ignore
    var uniqueChatId = ""
}
