/*
 * Keeps its own Matrix as the image transform. fitImage sets a centred fitting scale after layout,
 * and the scale and scroll detectors then apply zoom and pan to that same matrix and assign it to
 * the view. Zoom is kept between 0.5 and 4 times the fitting scale. Touches reach the detectors
 * only once the scale type is MATRIX, so nothing moves before the image has been fitted.
 */
package chat.im.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import vector.network.image.NImageView

/**
 * Image view of the crop screen: the loaded image starts centred and fitted, and can be zoomed
 * with two fingers and moved with one, so that the part under the crop mask is what gets cut.
 */
class ClipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NImageView(context, attrs, defStyleAttr) {

    private val imageMatrix2 = Matrix()
    /**
     * A scratch array for reading the matrix; index MSCALE_X gives the current horizontal scale.
     */
    private val values = FloatArray(9)

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            imageMatrix2.getValues(values)
            val current = values[Matrix.MSCALE_X]
            // The factor is cut so the result lands exactly on the limit. For example, with a
            // fitting scale of 0.5 and a current scale of 1.8, a pinch of 1.5 would reach 2.7,
            // above 2.0, so factor becomes 2.0/1.8, about 1.11.
            var factor = detector.scaleFactor
            val target = current * factor
            // Before the first fit, baseScale is 0 and no limit applies.
            if (baseScale > 0f) {
                if (target < baseScale * MIN_ZOOM) factor = baseScale * MIN_ZOOM / current
                if (target > baseScale * MAX_ZOOM) factor = baseScale * MAX_ZOOM / current
            }
            imageMatrix2.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix = imageMatrix2
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // distanceX and distanceY give the finger's last move reversed, so they are negated to
            // make the image follow the finger.
            imageMatrix2.postTranslate(-distanceX, -distanceY)
            imageMatrix = imageMatrix2
            return true
        }
    })

    /** Scale at which the image fits the view; zoom is kept within a range around it. */
    private var baseScale = 0f

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Fitting is posted so that it runs after layout, when width and height are known.
        if (drawable != null) post { fitImage() }
    }

    private fun fitImage() {
        val d = drawable ?: return
        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight
        // Skips a drawable without an intrinsic size and a view not laid out yet; the scale type
        // then stays as it was, and touches go to the superclass.
        if (dw <= 0 || dh <= 0 || width == 0 || height == 0) return
        // The smaller ratio fits the whole image. For example, a 1000x500 image in a 500x500 view
        // gets 0.5, becomes 500x250, and is moved down 125 to centre it.
        baseScale = Math.min(width / dw.toFloat(), height / dh.toFloat())
        imageMatrix2.reset()
        imageMatrix2.postScale(baseScale, baseScale)
        imageMatrix2.postTranslate((width - dw * baseScale) / 2f, (height - dh * baseScale) / 2f)
        scaleType = android.widget.ImageView.ScaleType.MATRIX
        imageMatrix = imageMatrix2
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (scaleType != android.widget.ImageView.ScaleType.MATRIX) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        // While two fingers pinch, scrolling is skipped, so a pinch does not also pan the image.
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        // Always consumes the event, so the rest of the gesture keeps coming to this view.
        return true
    }

    companion object {
        private const val MIN_ZOOM = 0.5f
        private const val MAX_ZOOM = 4f
    }
}
