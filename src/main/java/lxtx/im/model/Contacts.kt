/*
 * Defines a contact row that Room stores in table_contacts and that Android can pass between
 * components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so both must be changed together. verifyRemark and phoneCode travel
 * in parcels but are not stored in the table.
 */
package lxtx.im.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable

/**
 * The unique index on friendAccount means a second row with an existing friendAccount conflicts on
 * insert.
 */
@Entity(tableName = "table_contacts", indices = [Index("friendAccount", unique = true)])
class Contacts() : Parcelable {
    @ColumnInfo(name = "account")
    var account: String = ""//account
    @ColumnInfo(name = "name")
    var name: String = ""//好友name
    @ColumnInfo(name = "telephone")
    var telephone: String = ""
    @ColumnInfo(name = "friendAccount")
    var friendAccount: String = ""
    @ColumnInfo(name = "remarkName")
    var remarkName: String = ""//good friend remarkName
    /**
     * Stays null until Room assigns a generated key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
    @ColumnInfo(name = "userAvatarUrl")
    var userAvatarUrl: String? = null //头像
    @ColumnInfo(name = "frequently")
    var frequently: Int = 0//是否经常联系
    @Ignore
    var verifyRemark: List<Remark>? = null//验证信息
    @ColumnInfo(name = "passive")
    var passive: Int = 0//是否被动加好友
    @ColumnInfo(name = "status")
    var status: Int = 0//对方状态
    @ColumnInfo(name = "topFlag")
    var topFlag: Boolean = false//是否置顶
    @ColumnInfo(name = "botherFlag")
    var botherFlag: Boolean = false//是否免打扰
    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0L//联系人更新时间
    var black: String? = null//是否黑名单
    var isFriend: Boolean = false//是否是朋友标识
    @Ignore
    var phoneCode: String? = null//国际区号

    constructor(parcel: Parcel) : this() {
        // Pairs with writeValue, so a null id survives the round trip as null.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        // readString can yield null, and the empty-string fallback keeps the non-null properties
        // valid.
        account = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        telephone = parcel.readString() ?: ""
        friendAccount = parcel.readString() ?: ""
        userAvatarUrl = parcel.readString()
        remarkName = parcel.readString() ?: ""
        frequently = parcel.readInt()
        // Returns null when writeTypedList was given null, matching the nullable field.
        verifyRemark = parcel.createTypedArrayList(Remark.CREATOR)
        passive = parcel.readInt()
        status = parcel.readInt()
        // Booleans travel as one byte, so any nonzero byte reads back as true.
        topFlag = parcel.readByte() != 0.toByte()
        botherFlag = parcel.readByte() != 0.toByte()
        updateTime = parcel.readLong()
        black = parcel.readString()
        isFriend = parcel.readByte() != 0.toByte()
        phoneCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Changing this order without changing the parcel constructor shifts every later field.
        parcel.writeValue(id)
        parcel.writeString(account)
        parcel.writeString(name)
        parcel.writeString(telephone)
        parcel.writeString(friendAccount)
        parcel.writeString(userAvatarUrl)
        parcel.writeString(remarkName)
        parcel.writeInt(frequently)
        parcel.writeTypedList(verifyRemark)
        parcel.writeInt(passive)
        parcel.writeInt(status)
        parcel.writeByte(if (topFlag) 1 else 0)
        parcel.writeByte(if (botherFlag) 1 else 0)
        parcel.writeLong(updateTime)
        parcel.writeString(black)
        parcel.writeByte(if (isFriend) 1 else 0)
        parcel.writeString(phoneCode)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Contacts> {
        override fun createFromParcel(parcel: Parcel): Contacts {
            return Contacts(parcel)
        }

        /**
         * The array starts filled with nulls, and its slots are filled in later from parcels.
         */
        override fun newArray(size: Int): Array<Contacts?> {
            return arrayOfNulls(size)
        }
    }
}
