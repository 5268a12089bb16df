/*
 * Runs a list of Interceptor steps as one Glide transformation, feeding each step's output into
 * the next. For caching, the chain is identified by the class names of its steps in order. Two
 * chains with the same interceptor classes in the same order are equal and share cache entries,
 * whatever state the interceptor objects hold.
 */
package vector.network.image.glide.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import vector.network.image.interceptor.Interceptor
import java.security.MessageDigest

/**
 * Passes the bitmap through the interceptors in list order, each getting the previous result.
 */
class InterceptorChain(private val interceptors: List<Interceptor>) : BaseBitmapTransformation() {

    companion object {
        private const val ID = "vector.network.image.glide.transform.InterceptorChain.1"
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // With an empty list the source bitmap is returned unchanged; pool, outWidth and outHeight
        // are not used.
        var bitmap = toTransform
        for (interceptor in interceptors) {
            bitmap = interceptor.process(bitmap)
        }
        return bitmap
    }

    // Interceptors carry no cache identity, so the key is their classes in order.
    private fun key(): String = ID + interceptors.joinToString(",") { it.javaClass.name }

    override fun equals(other: Any?): Boolean = other is InterceptorChain && other.key() == key()

    override fun hashCode(): Int = key().hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(Key.CHARSET))
    }
}
