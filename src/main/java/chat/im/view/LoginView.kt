/*
 * Renders a center-cropped login background and overlays pieces taken from a blurred copy of that
 * background. The blurred copy is built once, after the first layout, from the view's drawing
 * cache, and until it exists onDraw draws only the plain image. A draw after updateSource paints a
 * single rounded blurred button area. Any other draw paints a dark overlay, a blurred bottom panel
 * with rounded top corners, and a notched tab sitting on that panel. The src, dst, rectF and
 * pathContent objects are scratch space shared by every drawing step, so each step rewrites them
 * before use.
 */
package chat.im.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import lxtx.im.app.R
import vector.ext.blur
import vector.ext.clear
import vector.ext.scale
import vector.fit.DensityConverter
import vector.util.ResourceBitmaps

class LoginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ImageView(context, attrs, defStyleAttr) {

    /**
     * Decoded on first use and scaled to 44 by 11 dp; the full-size decode is recycled so only the
     * scaled copy is kept.
     */
    private val tabBitmap: Bitmap by lazy {
        val bitmap = ResourceBitmaps.getBitmap(R.drawable.login_ic_tab)
        val scale = requireNotNull(bitmap.scale(DensityConverter.dpToPx(44).toFloat(), DensityConverter.dpToPx(11).toFloat()))
        bitmap.recycle()
        scale
    }
    private lateinit var blurBitmap: Bitmap
    private var blurHeight = 0
    private val src: Rect by lazy { Rect() }
    private val dst: Rect by lazy { Rect() }
    private val pathContent: Path by lazy { Path() }
    private val rectF: RectF by lazy { RectF() }
    /**
     * Path radii come in x,y pairs starting top-left and going clockwise, so only the two top
     * corners get the 12 dp rounding and the bottom corners stay square.
     */
    private val radius: FloatArray by lazy {
        val radius = DensityConverter.dpToPx(12).toFloat()
        floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    }
    private val buttonRadius: FloatArray by lazy {
        val radius = DensityConverter.dpToPx(25).toFloat()
        floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    }
    /**
     * Left edge of the tab in pixels; zero means no tab is drawn.
     */
    private var tabLocation = 0
    private var bitmapAlpha = 0f
    private var masking = false

    init {
        scaleType = ScaleType.CENTER_CROP
        setImageResource(R.drawable.login_bg)
        // The drawing cache has no usable size before layout, so building the blur waits for the
        // first layout pass, and the listener removes itself so it runs only once.
        if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    buildDrawingCache()
                    blurBitmap = drawingCache.blur(25)
                }
            })
        } else {
            buildDrawingCache()
            blurBitmap = drawingCache.blur(25)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!::blurBitmap.isInitialized) return
        canvas?.clear()
        // Masking is one-shot: the flag is cleared after the button is drawn, so the next
        // invalidate returns to the normal overlays.
        if (masking) {
            drawButton(canvas)
            masking = false
        } else {
            drawAlpha(canvas)
            drawBottomBlur(canvas)
            drawTab(canvas)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (::blurBitmap.isInitialized) blurBitmap.recycle()
        tabBitmap.recycle()
    }

    /**
     * These setters return the view for chaining but do not invalidate, so their changes appear
     * only on the next draw.
     */
    fun setBlurHeight(height: Int) = apply { blurHeight = height }
    /**
     * Stores the tab's left edge so the tab is centered on the given x; e.g. location 200 with a
     * 132 px wide tab gives 134.
     */
    fun setTabLocation(location: Int) = apply { tabLocation = location - tabBitmap.width / 2 }
    fun setBitmapAlpha(alpha: Float) = apply { bitmapAlpha = alpha }

    /**
     * drawButton reads src on the very next draw, before drawBottomBlur overwrites it in a later
     * normal draw.
     */
    fun updateSource(rect: Rect) {
        masking = true
        src.apply {
            top = rect.top
            left = rect.left
            bottom = rect.bottom
            right = rect.right
        }
        invalidate()
    }

    private fun drawButton(canvas: Canvas?) {
        rectF.apply {
            top = src.top.toFloat()
            bottom = src.bottom.toFloat()
            left = src.left.toFloat()
            right = src.right.toFloat()
        }
        pathContent.run {
            reset()
            addRoundRect(rectF, buttonRadius, Path.Direction.CW)
        }
        canvas?.save()
        canvas?.clipPath(pathContent)
        // Source and destination are the same rect, which relies on the blurred bitmap having the
        // view's pixel size.
        canvas?.drawBitmap(blurBitmap, src, src, null)
        canvas?.restore()
    }

    private fun drawAlpha(canvas: Canvas?) {
        if (bitmapAlpha != 0f) {
            // Maps alpha 0..1 onto 0..76; e.g. 1.0 gives 76 (76.5 truncated) and 0.5 gives 38.
            val alpha = (bitmapAlpha * 76.5).toInt()
            canvas?.drawARGB(alpha, 19, 19, 21)
        }
    }

    private fun drawBottomBlur(canvas: Canvas?) {
        if (blurHeight != 0) {
            src.apply {
                left = 0
                // The bottom blurHeight rows of the blurred image are drawn into the bottom
                // blurHeight rows of the view.
                top = this@LoginView.blurBitmap.height - blurHeight
                right = this@LoginView.blurBitmap.width
                bottom = this@LoginView.blurBitmap.height
            }
            dst.apply {
                left = 0
                top = this@LoginView.height - blurHeight
                right = this@LoginView.width
                bottom = this@LoginView.height
            }
            rectF.apply {
                top = dst.top.toFloat()
                left = dst.left.toFloat()
                right = dst.right.toFloat()
                bottom = dst.bottom.toFloat()
            }
            pathContent.run {
                reset()
                addRoundRect(rectF, radius, Path.Direction.CW)
            }
            canvas?.save()
            canvas?.clipPath(pathContent)
            canvas?.drawBitmap(blurBitmap, src, dst, null)
            canvas?.restore()
        }
    }

    private fun drawTab(canvas: Canvas?) {
        if (tabLocation != 0) {
            // The tab occupies the tabBitmap.height rows that end exactly where the blurred panel
            // begins.
            val bottom = height - blurHeight
            val top = bottom - tabBitmap.height
            val cropBitmap = Bitmap.createBitmap(blurBitmap, tabLocation, top, tabBitmap.width, tabBitmap.height)
            src.apply {
                this.top = 0
                left = 0
                right = tabBitmap.width
                this.bottom = tabBitmap.height
            }
            dst.apply {
                this.top = top
                left = tabLocation
                right = tabLocation + tabBitmap.width
                this.bottom = bottom
            }
            // The crop and the masked copy are new bitmaps on every draw, so both are recycled
            // right after drawing.
            val bitmap = applyMask(cropBitmap, tabBitmap)
            canvas?.drawBitmap(bitmap, src, dst, null)
            cropBitmap.recycle()
            bitmap.recycle()
        }
    }

    // Makes every pixel transparent where the mask pixel is opaque black.
    private fun applyMask(cropBitmap: Bitmap, maskBitmap: Bitmap?): Bitmap {
        requireNotNull(maskBitmap) { "mask can not be null" }
        val width = cropBitmap.width
        val height = cropBitmap.height
        // Both arrays use the crop's size with a row stride of width, and the mask is read at that
        // same size because the crop was cut to tabBitmap's dimensions.
        val pixels = IntArray(width * height)
        val anotherPixels = IntArray(width * height)
        cropBitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        maskBitmap.getPixels(anotherPixels, 0, width, 0, 0, width, height)
        for (i in pixels.indices) {
            // Zero is a fully transparent pixel, so black areas of the mask punch holes through
            // the blurred crop.
            if (anotherPixels[i] == -0x1000000) pixels[i] = 0
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

}
