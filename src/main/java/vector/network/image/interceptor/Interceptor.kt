/*
 * Single-method contract that maps a source Bitmap to a result Bitmap.
 */
package vector.network.image.interceptor

import android.graphics.Bitmap

interface Interceptor {
    fun process(srcBmp: Bitmap): Bitmap
}
