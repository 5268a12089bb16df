/*
 * Darkens the whole view except a full-width square band centred vertically, and outlines that
 * band with a thin white border. The mask is drawn once into an offscreen bitmap on each measure
 * pass, and onDraw only copies that bitmap. clipRect is public, so callers can read where the
 * clear band lies after layout.
 */
package chat.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import lxtx.im.app.R
import vector.ext.clear
import vector.fit.DensityConverter
import vector.util.Res

public class ClipImgMaskView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var maskBitmap: Bitmap? = null
    private val strokeWidth: Int
    private val paint: Paint
    private val holePaint: Paint
    /**
     * Its bounds are recalculated on every measure, so values read before the first layout are all
     * zero.
     */
    var clipRect: Rect

    init {
        strokeWidth = DensityConverter.dp2px(0.3f)
        paint = Paint()
        // Left at its defaults, this paint fills opaque. It is used only to mark where the hole
        // goes.
        holePaint = Paint()
        paint.isAntiAlias = true
        paint.color = Res.getColor(R.color.white)
        paint.strokeWidth = strokeWidth.toFloat()
        paint.style = Paint.Style.STROKE

        clipRect = Rect()
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val clipSizeHalf = measuredWidth / 2
        val centerY = measuredHeight / 2

        // A new bitmap is made on every measure pass with a non-zero size. onDraw draws nothing
        // until one exists.
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            maskBitmap = null
            return
        }
        maskBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(maskBitmap!!)

        //清理掉上次的内容
        canvas.clear()

        // The band's height equals the view's width. For example, a 1080x1920 view gives top 420
        // and bottom 1500.
        clipRect.top = centerY - clipSizeHalf
        clipRect.bottom = centerY + clipSizeHalf
        clipRect.left = 0
        clipRect.right = measuredWidth
        canvas.drawRect(clipRect, holePaint)// 绘制

        // SRC_OUT keeps the mask colour only where the bitmap is still transparent, so the
        // rectangle drawn just before becomes a clear hole.
        canvas.drawColor(Res.getColor(R.color.mask_bg), PorterDuff.Mode.SRC_OUT)

        // The outline is drawn after the hole is cut, so the border stays visible on top of it.
        canvas.drawRect(clipRect, paint)// 绘制
    }

    override fun onDraw(canvas: Canvas) {
        // Until a non-zero measure has produced a bitmap, nothing is drawn.
        maskBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }
}
