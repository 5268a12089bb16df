/*
 * Room entity of the conversation list. The unique index over senderAccountId, encrypt, encryptKey
 * and chatType keeps a plain and an encrypted chat with the same account, or chats under different
 * keys, as separate rows.
 */
package lxtx.im.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import java.io.Serializable

/**
 * One row of the conversation list. A conversation is keyed by the opposite account, whether it is
 * an encrypted chat with its key, and chatType.
 */
@Entity(
    tableName = "table_chat_list",
    indices = [Index(value = ["senderAccountId", "encrypt", "encryptKey", "chatType"], unique = true)]
)
class ChatList : Serializable {
    /**
     * Room assigns the id on insert; a value of 0 marks a row not yet stored.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
    /** Opposite account, or the group id for group chats. */
    @JvmField
    var senderAccountId: String? = null
    @JvmField
    var headerUrl: String? = null
    @JvmField
    var name: String? = null
    @JvmField
    var time: Long? = null
    @JvmField
    var content: String? = null
    var unreadNum = 0
    var chatType = 0
    var top = false
    var bother = false
    var groupMemberNum = 0
    var encrypt = false
    /**
     * Empty for a plain chat; it is part of the unique key, so the same account under another key
     * is a separate row.
     */
    var encryptKey = ""
    var publicKey = ""
    var encryptStatus = 0
    var createEncrypt = false
    var status = 0
    var mid = ""
    var isSender = false
    var burnTime: Long = 0
    var draft: String? = null
    var yxGroupId: String? = null
    var knownGameStatus = true
    var mute = false

    // Setter forms some callers use; the five fields above are plain fields for them.
    fun setSenderAccountId(senderAccountId: String?) {
        this.senderAccountId = senderAccountId
    }

    fun setHeaderUrl(headerUrl: String?) {
        this.headerUrl = headerUrl
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setTime(time: Long?) {
        this.time = time
    }

    fun setContent(content: String?) {
        this.content = content
    }
}
