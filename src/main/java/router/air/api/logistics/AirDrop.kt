/*
 * Builds a routing request from a uri and sends it through AirPost.post. Flags, Bundle extras and
 * callbacks are set with chained calls, each returning the same AirDrop. The callbacks go into one
 * AirTrack that is only created when the first callback is registered. post hands the context,
 * this builder, that track (still null if no callback was set) and the request code to AirPost.
 */
package router.air.api.logistics

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import router.air.api.core.AirPost
import java.io.Serializable

/**
 * Flag的添加
 * 回调函数的添加
 */
class AirDrop(private val uri: String) {
    /**
     * -1 marks that no flags have been set yet, and addFlags relies on it, so a real flag value of
     * -1 cannot be told apart from this unset state.
     */
    private var flags: Int = -1
    /**
     * Starts as an empty Bundle. Every withX call writes into whichever Bundle is current at the
     * time it is called.
     */
    private var extras: Bundle = Bundle()
    /**
     * Stays null unless arrival, lost, found or intercept is called. In that case post passes null
     * to AirPost.
     */
    private var track: AirTrack? = null

    /**
     * The request code defaults to -1 when the caller omits it. Call post only after all the
     * chained setters, because it reads the track as it stands at that moment.
     */
    fun post(context: Any, requestCode: Int = -1) {
        AirPost.post(context, this, track, requestCode)
    }

    fun getUri() = uri

    fun getExtras() = extras

    fun getFlags() = flags

    /**
     * Bitwise-ORs into the current value instead of replacing it, unless no flags are set yet (-1).
     * withFlags overwrites it instead.
     */
    fun addFlags(addedFlags: Int): AirDrop {
        // For example, addFlags(0x4) from the unset value gives 0x4, and a later addFlags(0x10)
        // gives 0x14.
        this.flags = if (flags == -1) addedFlags else flags or addedFlags
        return this
    }

    /**
     * Creates the track lazily, so all four callback methods register on the same AirTrack
     * instance.
     */
    private fun getTrack(): AirTrack {
        if (null == track) {
            this.track = AirTrack()
        }
        return track!!
    }

    /**
     * Replaces any earlier flags outright. Passing -1 puts the flags back in the unset state, so
     * the next addFlags overwrites them.
     */
    fun withFlags(flag: Int): AirDrop {
        this.flags = flag
        return this
    }

    /**
     * A null bundle keeps the current extras. A non-null bundle replaces them by reference, so
     * values added earlier with withX are lost, and later changes to the caller's Bundle show up
     * here.
     */
    fun with(bundle: Bundle?): AirDrop {
        bundle?.let {
            this.extras = it
        }
        return this
    }

    /**
     * Like the other withX methods, this writes straight into extras. A repeated key overwrites
     * the earlier value, even one stored with a different type.
     */
    fun withInt(key: String?, value: Int): AirDrop {
        extras.putInt(key, value)
        return this
    }

    fun withIntArray(key: String?, value: IntArray?): AirDrop {
        extras.putIntArray(key, value)
        return this
    }

    fun withIntArrayList(key: String?, value: ArrayList<Int>?): AirDrop {
        extras.putIntegerArrayList(key, value)
        return this
    }

    fun withLong(key: String?, value: Long): AirDrop {
        extras.putLong(key, value)
        return this
    }

    fun withLongArray(key: String?, value: LongArray?): AirDrop {
        extras.putLongArray(key, value)
        return this
    }

    fun withString(key: String?, value: String?): AirDrop {
        extras.putString(key, value)
        return this
    }

    fun withStringArray(key: String?, value: Array<String>?): AirDrop {
        extras.putStringArray(key, value)
        return this
    }

    fun withStringList(key: String?, value: ArrayList<String>?): AirDrop {
        extras.putStringArrayList(key, value)
        return this
    }

    fun withBoolean(key: String?, value: Boolean): AirDrop {
        extras.putBoolean(key, value)
        return this
    }

    fun withBooleanArray(key: String?, value: BooleanArray?): AirDrop {
        extras.putBooleanArray(key, value)
        return this
    }

    fun withDouble(key: String?, value: Double): AirDrop {
        extras.putDouble(key, value)
        return this
    }

    fun withDoubleArray(key: String?, value: DoubleArray?): AirDrop {
        extras.putDoubleArray(key, value)
        return this
    }

    fun withByte(key: String?, value: Byte): AirDrop {
        extras.putByte(key, value)
        return this
    }

    fun withByteArray(key: String?, value: ByteArray?): AirDrop {
        extras.putByteArray(key, value)
        return this
    }

    fun withShort(key: String?, value: Short): AirDrop {
        extras.putShort(key, value)
        return this
    }

    fun withShortArray(key: String?, value: ShortArray?): AirDrop {
        extras.putShortArray(key, value)
        return this
    }

    fun withChar(key: String?, value: Char): AirDrop {
        extras.putChar(key, value)
        return this
    }

    fun withCharArray(key: String?, value: CharArray?): AirDrop {
        extras.putCharArray(key, value)
        return this
    }

    fun withFloat(key: String?, value: Float): AirDrop {
        extras.putFloat(key, value)
        return this
    }

    fun withFloatArray(key: String?, value: FloatArray?): AirDrop {
        extras.putFloatArray(key, value)
        return this
    }

    fun withCharSequence(key: String?, value: CharSequence?): AirDrop {
        extras.putCharSequence(key, value)
        return this
    }

    fun withCharSequenceArray(key: String?, value: Array<CharSequence>?): AirDrop {
        extras.putCharSequenceArray(key, value)
        return this
    }

    fun withCharSequenceArrayList(key: String?, value: ArrayList<CharSequence>?): AirDrop {
        extras.putCharSequenceArrayList(key, value)
        return this
    }

    fun withParcelable(key: String?, value: Parcelable?): AirDrop {
        extras.putParcelable(key, value)
        return this
    }

    fun withParcelableArray(key: String?, value: Array<Parcelable>?): AirDrop {
        extras.putParcelableArray(key, value)
        return this
    }

    fun withParcelableArrayList(key: String?, value: ArrayList<Parcelable>?): AirDrop {
        extras.putParcelableArrayList(key, value)
        return this
    }

    /**
     * The type parameter lets a SparseArray of any Parcelable subtype be stored without casting.
     */
    fun <T : Parcelable> withSparseParcelableArray(key: String?, value: SparseArray<T>?): AirDrop {
        extras.putSparseParcelableArray(key, value)
        return this
    }

    fun withSerializable(key: String?, value: Serializable?): AirDrop {
        extras.putSerializable(key, value)
        return this
    }

    fun arrival(block: (() -> Unit)): AirDrop {
        getTrack().onArrival(block)
        return this
    }

    fun lost(block: (() -> Unit)): AirDrop {
        getTrack().onLost(block)
        return this
    }

    fun found(block: (() -> Unit)): AirDrop {
        getTrack().onFound(block)
        return this
    }

    fun intercept(block: (() -> Unit)): AirDrop {
        getTrack().onIntercept(block)
        return this
    }
}
