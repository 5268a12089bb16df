/*
 * Parcelable, so a remark can go into an Intent or Bundle: writeToParcel writes content and the
 * Parcel constructor reads it back in the same order, turning a null read into an empty string.
 */
package lxtx.im.model

import android.os.Parcel
import android.os.Parcelable

/** One verification message of a friend request. */
class Remark() : Parcelable {
    var content: String = ""

    constructor(parcel: Parcel) : this() {
        content = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR, as Android requires for Parcelable, so the platform finds it when rebuilding
     * Remark objects.
     */
    companion object CREATOR : Parcelable.Creator<Remark> {
        override fun createFromParcel(parcel: Parcel): Remark = Remark(parcel)

        override fun newArray(size: Int): Array<Remark?> = arrayOfNulls(size)
    }
}
