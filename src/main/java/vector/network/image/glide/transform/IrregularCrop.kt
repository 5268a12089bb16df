package vector.network.image.glide.transform

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.support.annotation.DrawableRes
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest
import vector.ext.BitmapHelper
import vector.util.ResourceBitmaps

class IrregularCrop(@DrawableRes val resId:Int)  : BaseBitmapTransformation() {
    companion object Companion {
        private val VERSION = 1
        /**
         * The disk cache key comes from this string and the mask id, so bumping VERSION invalidates cached
         * results.
         */
        private  val ID = "glide.transformations.IrregularCrop.$VERSION"
        private  val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
    override fun equals(other: Any?): Boolean {
        return other is IrregularCrop && other.resId == resId
    }
    override fun hashCode(): Int {

        // Instances with the same mask hash alike, matching equals.
        return ID.hashCode() + resId * 31
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

        messageDigest.update(ID_BYTES)
        messageDigest.update(resId.toString().toByteArray(Key.CHARSET))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = getNewBitmap(pool, toTransform)
        // ARGB_8888 keeps an alpha channel, so the areas cut out by the mask stay transparent.
        val result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        // Draw the mask scaled to the output size, then keep the source only where the mask is transparent
        BitmapHelper.draw(result) {

            val middle = ResourceBitmaps.decode(resId)
            val b = BitmapHelper.scale(middle, outWidth.toFloat(), outHeight.toFloat())
            // Only the scaled copy b is drawn after this point.
            middle.recycle()
            drawBitmap(b,0f,0f,null)
            val paint =  Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            paint.isDither = true
            paint.isFilterBitmap = true
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            drawBitmap(toTransform,0f,0f,paint)
        }
        // The pooled copy is returned only when it differs from toTransform, which the caller
        // still holds.
        if (bitmap != toTransform) {
            pool.put(bitmap)
        }

        return result
    }

}
