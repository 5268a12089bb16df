/*
 * Base64-encodes bytes; any exception is logged and an empty string returned.
 */
package vector.ext

import android.util.Base64
import logging.log as e

fun ByteArray?.base64(): String = try {
    Base64.encodeToString(this, Base64.DEFAULT)
} catch (e: Exception) {
    e.e()
    ""
}
