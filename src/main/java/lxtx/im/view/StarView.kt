/*
 * Draws a horizontal row of star bitmaps whose fill follows a rating. The constructor reads sizes,
 * counts and three bitmaps from styled attributes. setStarRating turns a rating string into a
 * whole-star count plus a half-star flag and requests a redraw. onDraw then picks the solid, half
 * or hollow bitmap for each slot from left to right.
 */
package lxtx.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import common.dimen.DimenHelper
import lib.core.util.parseInt
import lxtx.im.AppResources

// 星星控件
class StarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    // 星星数量
    private var starCount = 1
    // 星星之间的间距
    private var spacing = DimenHelper.dpToPx(0)
    // 星星宽度
    private var starWidth = DimenHelper.dpToPx(0)

    // 画笔
    private val paint by lazy {
        Paint().apply { isAntiAlias = true }
    }
    // 星星个数
    private var starNum = 0
    // 半星标志
    private var halfFlag = 0
    private var solidBitmap: Bitmap? = null
    private var hollowBitmap: Bitmap? = null
    private var halfBitmap: Bitmap? = null

    init {
        val array = context.obtainStyledAttributes(attrs, AppResources.styleable.StarView, defStyleAttr, 0)
        spacing = array.getDimensionPixelSize(0, 0)
        starWidth = array.getDimensionPixelSize(8, 0)
        starCount = array.getInt(5, 0)
        starNum = array.getInt(6, 0)
        halfFlag = array.getInt(2, 0)
        // Each decoded bitmap overwrites starWidth through captureWidth, so the attribute width
        // holds only when no bitmap decodes; otherwise the last bitmap that decodes sets it.
        var bitmap = BitmapFactory.decodeResource(context.resources, array.getResourceId(AppResources.styleable.StarView_star_solid, 0))
        solidBitmap = bitmap?.let { captureWidth(it) }

        bitmap = BitmapFactory.decodeResource(context.resources, array.getResourceId(AppResources.styleable.StarView_star_hollow, 0))
        hollowBitmap = bitmap?.let { captureWidth(it) }

        bitmap = BitmapFactory.decodeResource(context.resources, array.getResourceId(AppResources.styleable.StarView_star_half, 0))
        halfBitmap = bitmap?.let { captureWidth(it) }
        array.recycle()
    }

    // 计算宽度
    private fun captureWidth(bitmap: Bitmap): Bitmap {
        starWidth = bitmap.width
        return bitmap
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Slot i is solid while i < starNum, half at i == starNum when halfFlag is 1, and hollow
        // otherwise. With starCount 5, starNum 3 and halfFlag 1 the slots are solid, solid, solid,
        // half, hollow. A slot whose bitmap is missing stays blank. The x offset is (starWidth +
        // spacing) * i, so width 40 and spacing 8 give 0, 48, 96.
        for (i in 0 until starCount) {
            if (starNum > i) {
                solidBitmap?.let { solid ->
                    canvas?.drawBitmap(solid, ((starWidth + spacing) * i).toFloat(), 0f, paint)
                }
            } else if (starNum + halfFlag > i) {
                halfBitmap?.let { half ->
                    canvas?.drawBitmap(half, ((starWidth + spacing) * i).toFloat(), 0f, paint)
                }
            } else {
                hollowBitmap?.let { hollow ->
                    canvas?.drawBitmap(hollow, ((starWidth + spacing) * i).toFloat(), 0f, paint)
                }
            }
        }
    }
    /**
     * 设置评分
     */
    fun setStarRating(starNum: String) {
        // Only the text before the suffix is parsed: "3.5" gives 3 with a half star, "4.0" gives 4
        // with none, and a string without ".0" is parsed whole.
        if (starNum.endsWith(".5")) {
            this.starNum = parseInt(starNum.split(".5")[0])
            halfFlag = 1
        } else {
            this.starNum = parseInt(starNum.split(".0")[0])
            halfFlag = 0
        }
        invalidate()
    }
}
