package lxtx.im.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import lib.chat.model.Time
import vector.ext.runOnMainThread
import java.io.Serializable

@Entity(
    tableName = "table_chat_message",
    indices = [(Index(value = ["mid"], unique = true))]
)
open class ChatMessage : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    @JvmField
    var mid = ""
    var action = ""
    var title = ""
    @ColumnInfo(name = "isEncryptChat")
    var encryptChat = false
    /** Callers read and write the flag under both names. */
    var isEncryptChat: Boolean
        // The JVM names keep this getter and setter from clashing with the explicit
        // isEncryptChat() method below.
        @JvmName("readEncryptChat") get() = encryptChat
        @JvmName("writeEncryptChat") set(value) {
            encryptChat = value
        }
    var localFilePath = ""
    var senderId = ""
    var senderName = ""
    var receiverId = ""
    var receiverName = ""
    var readTime: Long = 0
    var burnTime: Long = 0
    @JvmField
    var format = ""
    @Ignore
    var isShare = false
    @Ignore
    var isSelected = false
    lateinit var extra: MessageExtra
    @Ignore
    var groupName = ""
    // Both times default to Time.getServiceTime() when the object is built, not when it is stored.
    @JvmField
    var timestamp = Time.getServiceTime()
    var receiveTime = Time.getServiceTime()
    /** Callers use both the property and getStatus()/setStatus(). */
    var status = -1
        // Renamed so the property accessors do not collide with getStatus() and setStatus() below.
        @JvmName("readStatus") get
        @JvmName("writeStatus") set
    var encryptKey = ""
    var operateStatus = "-1"

    var uuId: String? = ""
    var unClick = true

    lateinit var content: MessageContent

    @Ignore
    var infoLsn: MessageUpdateListener? = null

    @Ignore
    var uploadProgress = -1.0f

    @Ignore
    var localGroupId = ""
    @Ignore
    var personSender = ""
    @Ignore
    var cacheAvatar = ""
        set(value) {
            field = value
            // Does nothing when no listener is set; otherwise onInfoUpdate runs on the main
            // thread.
            infoLsn?.let {
                runOnMainThread { it.onInfoUpdate() }
            }
        }

    var sessionId = ""

    // Reads the lateinit extra, so calling this before extra is assigned throws.
    open fun isSystemMessage(): Boolean {
        return extra.senderName == "system"
    }

    protected fun copyBase(target: MessageContent) {
        // Skipped when content was never assigned; only these fields are copied, and other fields
        // of target keep their values.
        if (this::content.isInitialized) content.let {
            target.orderId = it.orderId
            target.distance = it.distance
            target.targetAmount = it.targetAmount
            target.targetCurrency = it.targetCurrency
            target.sourceAmount = it.sourceAmount
            target.sourceCurrency = it.sourceCurrency
            target.exchangeRate = it.exchangeRate
            target.creditScore = it.creditScore
            target.complaintStatus = it.complaintStatus
            target.orderState = it.orderState
            target.serviceAccount = it.serviceAccount
            target.longitude = it.longitude
            target.latitude = it.latitude
            target.countdown = it.countdown
            target.createTime = it.createTime
            target.expireTime = it.expireTime
            target.targetTotalAmount = it.targetTotalAmount
            target.sevenDayAmount = it.sevenDayAmount
            target.minAmount = it.minAmount
            target.maxAmount = it.maxAmount
            target.goodsId = it.goodsId
            target.goodsSoldOutState = it.goodsSoldOutState
        }
    }

    // The base class returns itself; subclasses may override this.
    open fun asDbMode(): ChatMessage {
        return this;
    }

    fun getOppositeAccount(): String {
        // If the current account sent it, the counterpart is the receiver; a message from B to the
        // current user returns B.
        return if (senderId == User.get().account)
            receiverId
        else
            senderId
    }

    fun getStatus(): Int {
        return this.status
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun isEncryptChat(): Boolean = encryptChat

    // Accessor forms some callers use; mid, format and timestamp are plain fields for them.
    fun getMid(): String = mid

    fun setMid(mid: String) {
        this.mid = mid
    }

    fun getTimestamp(): Long = timestamp

    fun setFormat(format: String) {
        this.format = format
    }

    fun fromMe(): Boolean {
        // A message also counts as sent by the current user when its title equals the account.
        return senderId == User.get().account || title == User.get().account
    }

    fun getPersonSenderId(): String {
        // The result is cached in personSender; when action is "1" the title is used, otherwise
        // senderId. A system message keeps whatever personSender already holds, and an empty
        // result is computed again on the next call.
        if (personSender.isEmpty() && !isSystemMessage())
            personSender = if (action == "1")
                title
            else
                senderId
        return personSender
    }
}
