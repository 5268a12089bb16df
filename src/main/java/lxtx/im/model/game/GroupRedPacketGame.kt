/*
 * Room entity for the game running in a group, keyed by a generated id; amounts stay Strings and
 * times are Longs. taskId is ignored by Room, so rows read back from the table have it empty.
 */
package lxtx.im.model.game

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

/**
 * The red-packet game running in a group (imGroupId). post and frozenPost are amounts as text.
 */
@Entity(tableName = "table_group_red_packet_game")
class GroupRedPacketGame {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var imGroupId = ""
    var joined = false
    var opened = false
    /** True when the current user is the banker. */
    @ColumnInfo(name = "isBanker")
    var banker = false
    var bankerName = ""
    var bankerId = ""
    var type = 0
    var gameIcon = ""
    var remark = ""
    var redPacketId = ""
    var post = ""
    var frozenPost = ""
    var coinName = ""
    var coinId = ""
    var quota = 0
    var member = 0
    var startTime: Long = 0
    var duration: Long = 0
    var closed = false
    var gameRuleUrl = ""
    var gameMode = 0
    /**
     * JvmField makes odds a plain field with no generated accessors, which leaves room for the
     * hand-written getOdds below without a signature clash.
     */
    @JvmField
    var odds = ""
    var redPacketAmount = ""
    var thunderPoint = ""

    /**
     * Read-only view of banker under the same name as its stored column.
     */
    val isBanker: Boolean
        get() = banker

    fun getOdds(): String = odds

    /** Queue task that started this game; not stored. */
    @Ignore
    var taskId = ""
}
