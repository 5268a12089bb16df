/*
 * Bitmap utilities: drawing on a bitmap in place, scaling to a target size, PNG encoding and
 * RenderScript blur. Top-level extensions forward to the object, and the blur forms without a
 * context use vector.appContext.
 */
package vector.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.hardware.camera2.CameraManager
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import java.io.ByteArrayOutputStream
import kotlin.reflect.KClass

/**
 * Bitmap helpers for callers that pass the bitmap; the extensions below delegate here.
 */
object BitmapHelper {

    /** Runs the block on a canvas over the bitmap and returns the bitmap. */
    @JvmStatic
    fun draw(bitmap: Bitmap, block: Canvas.() -> Unit): Bitmap {
        // Draws onto the given bitmap itself, so it must be mutable; Canvas throws
        // IllegalStateException for an immutable one.
        Canvas(bitmap).block()
        return bitmap
    }

    /** A filtered copy of exactly width x height pixels; the source is kept. */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Float, height: Float): Bitmap {
        val matrix = Matrix()
        // Example: 200x100 scaled to 100f by 100f gives factors 0.5 and 1.0.
        matrix.postScale(width / bitmap.width, height / bitmap.height)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** PNG bytes (lossless, keeps alpha). */
    @JvmStatic
    fun toByteArray(bitmap: Bitmap): ByteArray = ByteArrayOutputStream().use {
        // PNG ignores the quality value, so 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        it.toByteArray()
    }

    @JvmStatic
    fun toBytes(bitmap: Bitmap): ByteArray = toByteArray(bitmap)

    /**
     * Gaussian blur into a new bitmap with RenderScript; the radius is clamped to 1..25, the
     * range the intrinsic accepts.
     */
    @JvmStatic
    fun blur(bitmap: Bitmap, radius: Int, context: Context): Bitmap {
        // The U8_4 blur works on 8-bit RGBA allocations, so other configs such as RGB_565 are
        // first copied to ARGB_8888.
        val source = if (bitmap.config == Bitmap.Config.ARGB_8888) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, false)
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val rs = RenderScript.create(context)
        try {
            val input = Allocation.createFromBitmap(rs, source)
            val out = Allocation.createFromBitmap(rs, output)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            // Example: radius 0 becomes 1 and 40 becomes 25.
            script.setRadius(radius.coerceIn(1, 25).toFloat())
            script.setInput(input)
            script.forEach(out)
            out.copyTo(output)
            input.destroy()
            out.destroy()
            script.destroy()
        } finally {
            // Destroys the RenderScript context even when a step throws.
            rs.destroy()
        }
        return output
    }
}

/**
 * Adapts a plain (Canvas) lambda to draw's receiver lambda.
 */
fun Bitmap.drawTo(block: (Canvas) -> Unit): Bitmap = BitmapHelper.draw(this) { block(this) }

fun Bitmap.scale(width: Float, height: Float): Bitmap = BitmapHelper.scale(this, width, height)

/**
 * Renamed because it would otherwise have the same JVM signature, blur(Bitmap, int), as the
 * top-level blur below.
 */
@JvmName("blurBitmap")
fun Bitmap.blur(radius: Int): Bitmap = BitmapHelper.blur(this, radius, vector.appContext)

fun blur(bitmap: Bitmap, radius: Int): Bitmap = BitmapHelper.blur(bitmap, radius, vector.appContext)

fun blur(bitmap: Bitmap, radius: Int, context: Context): Bitmap = BitmapHelper.blur(bitmap, radius, context)

/** True for the camera2 CameraManager, the one system service looked up by class here. */
fun isCameraManager(clz: KClass<*>): Boolean = clz == CameraManager::class
