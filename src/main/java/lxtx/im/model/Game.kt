/*
 * Room entity of cached games; the unique index on gameId and groupId lets the same game be stored
 * once in each group.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/** A game offered in a group, cached once per game and group. */
@Entity(tableName = "table_cache_game", indices = [Index(value = ["gameId", "groupId"], unique = true)])
class Game {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    @JvmField
    var gameId = ""
    var type = 0
    var icon = ""
    var image = ""
    var name = ""
    var initiateFlag = false
    var leaves = 0
    var groupId = ""
    var timestamp: Long = 0

    /** Whether the game is picked in the game chooser; not stored. */
    @Ignore
    @JvmField
    var select = false

    fun getGameId(): String = gameId

    fun setSelect(select: Boolean) {
        this.select = select
    }
}
