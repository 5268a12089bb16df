package lxtx.im.model.game

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/** A game queued in a group behind the running one; queueIndex is its place in the queue. */
@Entity(tableName = "table_group_queue_game")
class GroupWaitingGame {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var imGroupId = ""
    var taskId = ""
    var queueIndex = 0
    var type = 0
    var gameIcon = ""
}
