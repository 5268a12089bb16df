/*
 * Typed wrapper over one private SharedPreferences file per subclass. put picks the editor method
 * from the value's runtime type and commits it. The getters read values back with defaults, and
 * put and getSerializable meet in the private serialize step.
 */
package vector.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import vector.AppGlobals
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Base of the SharedPreferences stores: each subclass names its file. Values are written with
 * commit, so put returns whether the write reached the disk. Other serializable values (models,
 * lists) are stored as Base64 text of their Java serialization.
 */
abstract class SpEx {

    abstract val fileName: String

    /**
     * Lazy so that fileName is read on first use, after the subclass is fully built. Read in the
     * base constructor, an override backed by a subclass field would still be null.
     */
    private val sp: SharedPreferences by lazy {
        AppGlobals.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    /**
     * Stores String, Int, Long, Float, Boolean and Serializable values; null removes the key. Other
     * types are not stored and give false.
     */
    fun put(key: String, value: Any?): Boolean {
        val editor = sp.edit()
        // Branch order matters. String, Int and the other primitives are also Serializable, so
        // they are caught first and stored natively; only the remaining Serializable types, such
        // as an ArrayList, go through serialize. A String stored this way is plain text, so
        // getSerializable on its key fails to read it and returns null.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Serializable -> editor.putString(key, serialize(value) ?: return false)
            else -> return false
        }
        // commit blocks until the write ends and reports its success; an earlier false return
        // leaves the file untouched.
        return editor.commit()
    }

    /**
     * As with any SharedPreferences getter, a key stored with another type throws
     * ClassCastException instead of giving the default.
     */
    fun getString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

    fun getStringOrNull(key: String): String? = sp.getString(key, null)

    fun getInt(key: String, default: Int = 0): Int = sp.getInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = sp.getLong(key, default)

    fun getBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    /**
     * The value stored by put from a Serializable; null when absent or unreadable (for example
     * after its class changed).
     */
    fun getSerializable(key: String): Serializable? {
        val text = sp.getString(key, null) ?: return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use {
                // as? gives null instead of throwing when the object read is not Serializable; any
                // decode or read error falls to the catch.
                it.readObject() as? Serializable
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun serialize(value: Serializable): String? = try {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
    } catch (e: Exception) {
        null
    }
}
