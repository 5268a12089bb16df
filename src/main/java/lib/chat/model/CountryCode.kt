/*
 * Room entity for a country's names and calling code, also Parcelable so it can travel between
 * screens in an Intent or Bundle. A unique index on countryCode and language keeps one row per
 * country for each language. The generated id stays null until Room inserts the row. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package lib.chat.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable

/**
 * A country with its calling code, as the server lists it; cached per language.
 */
@Entity(
    tableName = "table_country_code",
    indices = [Index(value = ["countryCode", "language"], unique = true)]
)
/**
 * Room needs this empty constructor; the parcel constructor fills the same fields after calling
 * it.
 */
class CountryCode() : Parcelable {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    /** Marks a country listed on top. */
    var topc: String? = null

    /** Name in the current language. */
    var name: String? = null
    var enName: String = ""
    var cnName: String = ""

    /** ISO code, e.g. "CN". */
    var countryCode: String = ""

    /** Calling code without "+", e.g. "86". */
    var phoneCode: String = ""
    var version: String = ""
    var language: String = ""
    var delFlag: Boolean = false

    constructor(parcel: Parcel) : this() {
        // writeValue and readValue keep a null id null across the parcel.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        topc = parcel.readString()
        name = parcel.readString()
        // Non-null fields fall back to "" when the parcel held a null string.
        enName = parcel.readString() ?: ""
        cnName = parcel.readString() ?: ""
        countryCode = parcel.readString() ?: ""
        phoneCode = parcel.readString() ?: ""
        version = parcel.readString() ?: ""
        language = parcel.readString() ?: ""
        // The flag travels as one byte: 1 for true, 0 for false.
        delFlag = parcel.readByte() != 0.toByte()
    }

    /**
     * Must write in the same order the parcel constructor reads, so a new field goes in at the
     * same place in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(topc)
        parcel.writeString(name)
        parcel.writeString(enName)
        parcel.writeString(cnName)
        parcel.writeString(countryCode)
        parcel.writeString(phoneCode)
        parcel.writeString(version)
        parcel.writeString(language)
        parcel.writeByte(if (delFlag) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * for.
     */
    companion object CREATOR : Parcelable.Creator<CountryCode> {
        override fun createFromParcel(parcel: Parcel): CountryCode = CountryCode(parcel)

        override fun newArray(size: Int): Array<CountryCode?> = arrayOfNulls(size)
    }
}
