/*
 * Quiet close for streams and other Closeables.
 */
package vector.ext

import java.io.Closeable
import java.io.IOException

object StreamUtils {

    /** Closes quietly: null is ignored and a failing close is swallowed. */
    @JvmStatic
    fun close(closeable: Closeable?) {
        // Only IOException is swallowed; a runtime exception from close still propagates.
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
