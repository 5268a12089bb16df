/*
 * Interceptor that returns the bitmap produced by vector.ext.blur, with a default radius of 15.
 */
package vector.network.image.interceptor

import android.content.Context
import android.graphics.Bitmap
import vector.ext.blur

class BlurInterceptor @JvmOverloads constructor(
    private val radius: Int = DEFAULT_RADIUS,
    private val context: Context? = null
) : Interceptor {

    companion object {
        private const val DEFAULT_RADIUS = 15
    }

    override fun process(srcBmp: Bitmap): Bitmap {
        return if (context == null) {
            blur(srcBmp, radius)
        } else {
            blur(srcBmp, radius, context)
        }
    }
}
