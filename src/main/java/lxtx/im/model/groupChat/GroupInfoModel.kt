/*
 * Room entity for the user's groups; the unique index on groupId keeps one row per group, and id
 * is a generated local key. talkMemberList can only be stored through a type converter; it is a
 * nullable mutable list, so it may be absent and can be changed in place.
 */
package lxtx.im.model.groupChat

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import java.io.Serializable

/**
 * A group the signed-in account (account) belongs to. host is "1" when that account founded it.
 * talkMemberList holds the accounts in the group's voice talk, stored as JSON.
 */
@Entity(tableName = "table_group_list", indices = [Index(value = ["groupId"], unique = true)])
class GroupInfoModel : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var account = ""
    var founder = ""
    var groupIconPath = ""
    var groupId = ""
    var name = ""
    var botherFlag = false
    var topFlag = false
    var memberCount = 0
    /** Whether members may chat privately with each other. */
    var informationFlag = false
    var yxGroupId = ""
    var host = ""
    var mute = false
    var introduction = ""
    var channelId = ""
    var talkMemberList: MutableList<String>? = null
}
