/*
 * Turns a Glide source into a square bitmap showing a circle. transform sets the square's size,
 * draws the source through a scaling shader clipped to a circle, and can stroke a ring on top.
 * equals, hashCode and updateDiskCacheKey all use ID, borderWidth and borderColor. So two
 * instances with the same border count as one transformation in both the memory and the disk
 * cache.
 */
package vector.network.image.glide.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.support.annotation.ColorInt
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/**
 * Center-crops to a circle of the smaller output side, with an optional ring of borderWidth
 * pixels drawn inside the edge.
 */
class CircleTransform(private val borderWidth: Int = 0, @ColorInt private val borderColor: Int = 0) :
        BaseBitmapTransformation() {

    companion object {
        /**
         * Changing this string changes every disk cache key this transform writes, so results
         * cached under the old key are no longer found.
         */
        private const val ID = "vector.network.image.glide.transform.CircleTransform.1"
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The circle's diameter. For example, outWidth 200 and outHeight 120 give a 120x120
        // result, and the wider side is cut off.
        val size = Math.min(outWidth, outHeight)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        // Needed so the corners outside the drawn circle stay transparent rather than opaque.
        result.setHasAlpha(true)

        // Scale the source to cover the circle, centred.
        val scale = Math.max(size.toFloat() / toTransform.width, size.toFloat() / toTransform.height)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        // Example: a 400x200 source with size 120 gives scale = max(0.3, 0.6) = 0.6, so the source
        // becomes 240x120. It is shifted by ((120-240)/2, 0) = (-60, 0), so the middle 120 columns
        // fill the circle.
        matrix.postTranslate((size - toTransform.width * scale) / 2f, (size - toTransform.height * scale) / 2f)
        // CLAMP repeats edge pixels if rounding leaves a sliver of the circle outside the scaled
        // source.
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)

        // FILTER_BITMAP_FLAG smooths the scaled source pixels, and ANTI_ALIAS_FLAG smooths the
        // circle's edge.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.shader = shader
        val canvas = Canvas(result)
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)

        if (borderWidth > 0) {
            val border = Paint(Paint.ANTI_ALIAS_FLAG)
            border.style = Paint.Style.STROKE
            border.strokeWidth = borderWidth.toFloat()
            border.color = borderColor
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the whole ring inside the bitmap. For example, size 120 and borderWidth 4 draw
            // at radius 58 and cover radii 56 to 60.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border)
        }
        // Detaches the canvas from result before the bitmap is handed back.
        canvas.setBitmap(null)
        return result
    }

    override fun equals(other: Any?): Boolean =
            other is CircleTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = (ID.hashCode() * 31 + borderWidth) * 31 + borderColor

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key text is ID followed by the decimal text of both border values, the same fields
        // that equals compares.
        messageDigest.update("$ID$borderWidth$borderColor".toByteArray(Key.CHARSET))
    }
}
