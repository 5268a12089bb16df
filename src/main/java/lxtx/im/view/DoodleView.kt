/*
 * Lets the finger draw over a picture. Each touch is mapped through toBitmap into bitmap pixels
 * and stored there as a Path. onDraw draws those same Paths on screen through toView, and result()
 * draws them off screen at the bitmap's size. fit() builds both matrices and the pen width, so it
 * has to run again whenever the bitmap or the view size changes; setBitmap, rotate and
 * onSizeChanged all call it.
 */
package lxtx.im.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows a bitmap fitted to the view and lets the finger draw strokes on it; undo drops the last
 * stroke, rotate turns the picture by 90 degrees (strokes drawn so far are kept on it), result()
 * renders picture and strokes at the bitmap's own size.
 */
class DoodleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private val strokes = arrayListOf<Path>()
    private var current: Path? = null
    /**
     * Inverse of toView, mapping view pixels to bitmap pixels; its x scale also turns the
     * view-pixel pen width into bitmap pixels.
     */
    private val toBitmap = Matrix()
    private val toView = Matrix()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.RED
    }

    /**
     * There is one colour for all strokes: every draw copies paint, so setting a new colour also
     * recolours strokes already drawn.
     */
    var penColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
        }

    fun setBitmap(bmp: Bitmap) {
        bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true)
        strokes.clear()
        fit()
        invalidate()
    }

    fun undo() {
        if (strokes.isNotEmpty()) strokes.removeAt(strokes.size - 1)
        invalidate()
    }

    fun hasStrokes() = strokes.isNotEmpty()

    fun rotate() {
        // The strokes are baked into the pixels before they are cleared, so undo cannot remove
        // strokes drawn before a rotation.
        val bmp = result() ?: return
        val m = Matrix().apply { postRotate(90f) }
        bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, m, true)
        strokes.clear()
        fit()
        invalidate()
    }

    /** The picture with the strokes drawn in, in bitmap pixels. */
    fun result(): Bitmap? {
        val bmp = bitmap ?: return null
        val out = bmp.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        // Pen width in bitmap pixels: with density 3 the pen is 12 view px, and with a toBitmap
        // scale of 0.5 it is drawn 6 px wide here.
        val p = Paint(paint).apply { strokeWidth = paint.strokeWidth * scale() }
        strokes.forEach { canvas.drawPath(it, p) }
        return out
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    // Strokes are kept in bitmap coordinates
    private fun fit() {
        val bmp = bitmap ?: return
        // Before layout the size is 0; onSizeChanged calls fit again once the size is known.
        if (width == 0 || height == 0) return
        // Uniform fit-inside scale, centred: a 540x540 bitmap in a 1080x1920 view gets s = min(2,
        // 3.56) = 2 and is shifted down by (1920 - 1080 * 1) / 2 = 420.
        val s = minOf(width.toFloat() / bmp.width, height.toFloat() / bmp.height)
        toView.reset()
        toView.postScale(s, s)
        toView.postTranslate((width - bmp.width * s) / 2, (height - bmp.height * s) / 2)
        toView.invert(toBitmap)
        paint.strokeWidth = 4 * resources.displayMetrics.density
    }

    private fun scale(): Float {
        val v = FloatArray(9)
        toBitmap.getValues(v)
        // toBitmap holds only a scale and a translation, so MSCALE_X is the whole scale; before
        // the first fit it is the identity, giving 1.
        return v[Matrix.MSCALE_X]
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        canvas.save()
        canvas.concat(toView)
        canvas.drawBitmap(bmp, 0f, 0f, null)
        // The width is scaled down here because concat(toView) scales it back up, so the line
        // stays 4dp wide on screen.
        val p = Paint(paint).apply { strokeWidth = paint.strokeWidth * scale() }
        strokes.forEach { canvas.drawPath(it, p) }
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a bitmap the touch is not consumed.
        if (bitmap == null) return false
        val pt = floatArrayOf(event.x, event.y)
        toBitmap.mapPoints(pt)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The path joins strokes on the down event, so it is drawn while the finger moves;
                // only the first pointer's position is used.
                current = Path().apply { moveTo(pt[0], pt[1]) }.also { strokes.add(it) }
            }
            MotionEvent.ACTION_MOVE -> current?.lineTo(pt[0], pt[1])
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> current = null
        }
        invalidate()
        return true
    }
}
