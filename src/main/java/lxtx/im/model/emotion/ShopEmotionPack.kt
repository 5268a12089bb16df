/*
 * Room entity for a shop pack, unique by packId, with id as a generated local key. detailList is
 * ignored by Room, so a pack read from the database comes back with the empty default list; num
 * stays text and needs parsing before it is counted with.
 */
package lxtx.im.model.emotion

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import java.io.Serializable

/** A sticker pack of the emotion shop; added tells whether the user has added it. */
@Entity(tableName = "table_emotion_pack", indices = [Index(value = ["packId"], unique = true)])
class ShopEmotionPack : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var packId = ""
    var cover = ""
    var packName = ""
    /** Number of stickers, as text. */
    var num = ""
    var status = ""
    var added = false
    var sort = 0

    /** The stickers of the pack; stored apart in table_emotion. */
    @Ignore
    var detailList: List<EmotionDetailBean> = emptyList()
}
