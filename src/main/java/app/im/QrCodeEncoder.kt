/*
 * Built once from contents, type, format and size, and optionally given a logo through
 * setLogoBitmap; encodeAsBitmap then renders. ZXing builds a bit matrix, each set cell becomes the
 * chosen colour and the rest white, and the logo is scaled into the centre.
 */
package app.im

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Draws a code of the given format (QR by default) for a text, dimension pixels square, with ZXing.
 * Only the text type is supported: the contents are encoded as they are. A logo, when set, is
 * drawn in the middle; the code then uses the highest error correction so that it still reads.
 */
class QrCodeEncoder(
    private val contents: String,
    @Suppress("UNUSED_PARAMETER") bundle: Bundle?,
    private val type: String,
    format: String?,
    private val dimension: Int
) {

    /**
     * BarcodeFormat.valueOf matches names exactly and is case-sensitive: "CODE_128" picks that
     * format, while null, "qr" or any unknown name falls back to QR_CODE through runCatching.
     */
    private val format: BarcodeFormat = format?.let { runCatching { BarcodeFormat.valueOf(it) }.getOrNull() }
        ?: BarcodeFormat.QR_CODE

    private var logo: Bitmap? = null
    private var logoSize = 0

    /**
     * Takes effect on the next encodeAsBitmap, which also raises error correction. A logoSize of 0
     * or less means a quarter of the side.
     */
    fun setLogoBitmap(logo: Bitmap?, logoSize: Int) {
        this.logo = logo
        this.logoSize = logoSize
    }

    /**
     * The code in the given colour on white.
     */
    @Throws(WriterException::class)
    fun encodeAsBitmap(color: Int): Bitmap {
        // This check runs before any encoding, so another type fails with IllegalArgumentException
        // and produces no bitmap.
        require(type == TEXT_TYPE) { "unsupported type $type" }
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        // Leaves a quiet zone of one module around the code.
        hints[EncodeHintType.MARGIN] = 1
        if (logo != null) hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        // Width and height are read back from the matrix, because they may differ from dimension.
        val matrix = MultiFormatWriter().encode(contents, format, dimension, dimension, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) color else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        logo?.let { drawLogo(bitmap, it) }
        return bitmap
    }

    private fun drawLogo(bitmap: Bitmap, logo: Bitmap) {
        // The logo never covers more than a quarter of the code's side.
        val size = minOf(if (logoSize > 0) logoSize else bitmap.width / 4, bitmap.width / 4)
        // Example: a 400-pixel code with logoSize 0 gives size 100, so the logo spans 150 to 250
        // on both axes; a logoSize of 300 is also capped to 100.
        val left = (bitmap.width - size) / 2
        val top = (bitmap.height - size) / 2
        // With a null source rect and null paint, the whole logo is scaled into the square.
        Canvas(bitmap).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
    }

    companion object {
        const val TEXT_TYPE = "TEXT_TYPE"
    }
}
