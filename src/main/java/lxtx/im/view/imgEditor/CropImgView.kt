/*
 * Draws a crop frame over an image area, dims everything outside the frame and lets the user drag
 * the frame or resize it by a corner. setRatioCropRect supplies the image bounds and an optional
 * aspect ratio, and it places a centred starting frame. On ACTION_DOWN, onTouchEvent decides
 * whether a corner handle or the frame interior was hit. Later MOVE events go to
 * scaleCropController or translateCrop, and both keep cropRect inside imageRect. draw rebuilds the
 * mask strips and the corner rectangles from cropRect on every pass, and getCropRect hands out a
 * copy of the frame.
 */
package lxtx.im.view.imgEditor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import common.dimen.DimenHelper

import lxtx.im.app.R

/**
 * 图片裁剪界面
 */
class CropImgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**左上角裁剪标识*/
    private var leftTopBitmap: Bitmap? = null

    /**右上角裁剪标识*/
    private var rightTopBitmap: Bitmap? = null

    /**左下角裁剪标识*/
    private var leftBottomBitmap: Bitmap? = null

    /**右下角裁剪标识*/
    private var rightBottomBitmap: Bitmap? = null

    /**绘制裁剪背景*/
    private var backgroundPaint: Paint? = null

    /**左上角裁剪标识的区域*/
    private var leftTopRect: RectF? = null

    /**右上角裁剪标识*/
    private var rightTopRect: RectF? = null

    /**左下角裁剪标识*/
    private var leftBottomRect: RectF? = null

    /**右下角裁剪标识*/
    private var rightBottomRect: RectF? = null

    /**控制裁剪框大小的点的宽度、高度*/
    private val controllerPointWidth: Int = DimenHelper.Companion.dp2px(20)

    /**
     * Touch mode chosen on ACTION_DOWN, read on each ACTION_MOVE and reset to MODE_NONE on UP or
     * CANCEL.
     */
    private var status: Int = MODE_NONE

    /**上面部分*/
    private val backTopRect = RectF()

    /**左边部分*/
    private val backLeftRect = RectF()

    /**右边部分*/
    private val backRightRect = RectF()

    /**下面部分*/
    private val backBottomRect = RectF()

    /**裁剪框位置*/
    private val cropRect = RectF()

    /**裁剪图标的位置*/
    private val controllerPointRect = Rect()

    /**操作的图片区域*/
    private val imageRect = RectF()

    /**临时使用的区域*/
    private val tempRect: RectF = RectF()

    /**裁剪的比例信息*/
    var ratio = -1f

    /**
     * Coordinates of the previous touch event, updated after every event, so a drag moves the
     * frame by the change since the last MOVE rather than since DOWN.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f

    /**被操作的裁剪框上的点*/
    private var selectedControllerPoint = 0
    /**是否可操作*/
    var isOperation = false

    init {
        init()
    }

    private fun init() {
        backgroundPaint = Paint()
        backgroundPaint!!.color = Color.parseColor(MASK_COLOR)
        val resources = context.resources
        leftTopBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_editor_ic_crop_top_left)
        rightTopBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_editor_ic_crop_top_right)
        leftBottomBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_editor_ic_crop_bottom_left)
        rightBottomBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_editor_ic_crop_bottom_right)
        // Source rectangle for every corner bitmap: the top-left bitmap's size is used for all
        // four, or a controllerPointWidth square if that bitmap failed to decode.
        controllerPointRect.set(0, 0, leftTopBitmap?.width ?: controllerPointWidth, leftTopBitmap?.height ?: controllerPointWidth)
        val offset = 15f
        val controllerPointWidth_ = controllerPointWidth.toFloat()
        // Starting hit rectangles at the origin, 15px larger than a handle; draw overwrites them,
        // so they match the frame corners only after the first draw.
        leftTopRect = RectF(0f, 0f, controllerPointWidth_ + offset, controllerPointWidth_ + offset)
        rightTopRect = RectF(leftTopRect)
        leftBottomRect = RectF(leftTopRect)
        rightBottomRect = RectF(leftTopRect)
    }

    /**
     * 移动整个裁剪区域
     */
    private fun translateCrop(offsetX: Float, offsetY: Float) {
        tempRect.set(cropRect)
        translateRect(cropRect, offsetX, offsetY)
        //防止出图像区域
        var xOffset = imageRect.left - cropRect.left
        if (xOffset > 0) {
            translateRect(cropRect, xOffset, 0f)
        }
        xOffset = imageRect.right - cropRect.right
        if (xOffset < 0) {
            translateRect(cropRect, xOffset, 0f)
        }
        var yOffset = imageRect.top - cropRect.top
        if (yOffset > 0) {
            translateRect(cropRect, 0f, yOffset)
        }
        yOffset = imageRect.bottom - cropRect.bottom
        if (yOffset < 0) {
            translateRect(cropRect, 0f, yOffset)
        }
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        //布局没完成时，不进行绘制
        val width = width
        val height = this.height
        // Before layout the size is zero, and the strips below would be built from meaningless
        // bounds.
        if (width <= 0 || height <= 0) {//防止数值计算异常
            return
        }
        // The mask stops 7dp outside the frame on every side, so the undimmed gap is slightly
        // larger than cropRect itself.
        val xOffset = DimenHelper.Companion.dp2px(7).toFloat()//这个值正要是半个连接部分的长度
        //绘制背景
        backTopRect.set(0f, 0f, width.toFloat(), cropRect.top - xOffset)
        backLeftRect.set(0f, cropRect.top - xOffset, cropRect.left - xOffset, cropRect.bottom + xOffset)
        backRightRect.set(cropRect.right + xOffset, cropRect.top - xOffset, width.toFloat(), cropRect.bottom + xOffset)
        backBottomRect.set(0f, cropRect.bottom + xOffset, width.toFloat(), height.toFloat())
        backgroundPaint?.let {
            canvas.drawRect(backTopRect, it)
            canvas.drawRect(backLeftRect, it)
            canvas.drawRect(backRightRect, it)
            canvas.drawRect(backBottomRect, it)
        }
        //绘制裁剪区的四角
        val delta = (controllerPointWidth shr 1).toFloat()
        // These rectangles set where the bitmaps are drawn and also serve as the hit areas tested
        // by isSelectedControllerPoint.
        leftTopRect?.set(cropRect.left - delta, cropRect.top - delta, cropRect.left + delta, cropRect.top + delta)
        rightTopRect?.set(cropRect.right - delta, cropRect.top - delta, cropRect.right + delta, cropRect.top + delta)
        leftBottomRect?.set(cropRect.left - delta, cropRect.bottom - delta, cropRect.left + delta, cropRect.bottom + delta)
        rightBottomRect?.set(cropRect.right - delta, cropRect.bottom - delta, cropRect.right + delta, cropRect.bottom + delta)

        leftTopBitmap?.let {leftTopBitmap->
            leftTopRect?.let {leftTopRect->
                canvas.drawBitmap(leftTopBitmap,controllerPointRect,leftTopRect,null)
            }
        }
        rightTopBitmap?.let {rightTopBitmap->
            rightTopRect?.let {rightTopRect->
                canvas.drawBitmap(rightTopBitmap,controllerPointRect,rightTopRect,null)
            }
        }
        leftBottomBitmap?.let {leftBottomBitmap->
            leftBottomRect?.let {leftBottomRect->
                canvas.drawBitmap(leftBottomBitmap,controllerPointRect,leftBottomRect,null)
            }
        }
        rightBottomBitmap?.let {rightBottomBitmap->
            rightBottomRect?.let {rightBottomRect->
                canvas.drawBitmap(rightBottomBitmap,controllerPointRect,rightBottomRect,null)
            }
        }
    }



    fun getCropRect(): RectF {
        // A copy is returned, so callers cannot move the live frame.
        return RectF(cropRect)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When operation is disabled the view returns false and the event is left to other views.
        if(!isOperation)
            return isOperation
        var handled = super.onTouchEvent(event)
        val action = event.action
        val x = event.x
        val y = event.y
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Corners are tested before the interior because each handle overlaps the frame's
                // inside; a touch on a handle resizes rather than drags.
                val which = isSelectedControllerPoint(x, y)
                if (which > NO_CORNER) {
                    selectedControllerPoint = which
                    status = MODE_SCALE
                    handled = true
                } else if (cropRect.contains(x, y)) {
                    status = MODE_DRAG
                    handled = true
                }
            }
            MotionEvent.ACTION_UP -> {
                status = MODE_NONE
            }
            MotionEvent.ACTION_CANCEL -> {
                status = MODE_NONE
            }
            MotionEvent.ACTION_MOVE -> {
                when (status) {
                    MODE_SCALE -> { //如果要改成多点触控需要修改这里的代码
                        // The corner jumps to the finger's absolute position, not by a delta.
                        scaleCropController(x, y)
                    }
                    MODE_DRAG -> {
                        translateCrop(x - lastX, y - lastY)
                    }
                }
            }
        }
        // Stored for every action, including DOWN, so the first MOVE of a drag measures from the
        // DOWN point.
        lastX = x
        lastY = y
        return handled
    }

    companion object {
        /**背景色*/
        private const val MASK_COLOR: String = "#B0000000"
        private const val NO_CORNER = -1
        private const val CORNER_TOP_LEFT = 1
        private const val CORNER_TOP_RIGHT = 2
        private const val CORNER_BOTTOM_LEFT = 3
        private const val CORNER_BOTTOM_RIGHT = 4
        private const val MODE_NONE = 1
        private const val MODE_DRAG = 2
        private const val MODE_SCALE = 3
    }

    /**
     * Sets the image bounds and the ratio (width/height; negative means free), then shrinks a copy
     * of the bounds about its centre. For a 1000x600 area with r -1, the height is 300 and the
     * width 300. With r 1.5, the width is 450. For a 600x1000 area with r 0.5, the width is 300
     * and the height 600.
     */
    fun setRatioCropRect(rect: RectF, r: Float) {
        this.ratio = r
        this.imageRect.set(rect)
        cropRect.set(rect)
        val cropWidth: Float
        val cropHeight: Float
        if (cropRect.width() >= cropRect.height()) {
            cropHeight = cropRect.height() / 2
            cropWidth = if (r < 0) 1 * cropHeight else r * cropHeight
        } else {
            cropWidth = rect.width() / 2
            cropHeight = if (r < 0) cropWidth / 1 else cropWidth / r
        }
        // The scale factors are taken relative to the full image bounds, so scaleRect lands the
        // frame at the target size centred in the image.
        val scaleX = cropWidth / cropRect.width()
        val scaleY = cropHeight / cropRect.height()
        scaleRect(cropRect, scaleX, scaleY)

        invalidate()
    }

    private fun scaleRect(rect: RectF, ratioX: Float, ratioY: Float) {
        val rectWidth = rect.width()
        val rectHeight = rect.height()
        // dx is half the change in width, so the rectangle grows or shrinks equally on both sides.
        // Width 1000 at ratio 0.3 gives dx -350, pulling each side in by 350.
        val dx = (ratioX * rectWidth - rectWidth) / 2
        val dy = (ratioY * rectHeight - rectHeight) / 2
        rect.left = rect.left - dx
        rect.top = rect.top - dy
        rect.right = rect.right + dx
        rect.bottom = rect.bottom + dy
    }

    /**
     * 如果裁剪框变形后大小不合适则用原有的裁剪框替代
     */
    private fun validateCropRect() {
        // An axis that would fall below one handle width takes back that axis from the snapshot
        // saved in tempRect. The edges are then clamped to imageRect. This path is used only in
        // free-ratio resizing.
        if (cropRect.width() < controllerPointWidth) {
            cropRect.left = tempRect.left
            cropRect.right = tempRect.right
        }
        if (cropRect.height() < controllerPointWidth) {
            cropRect.top = tempRect.top
            cropRect.bottom = tempRect.bottom
        }
        if (cropRect.left < imageRect.left) {
            cropRect.left = imageRect.left
        }
        if (cropRect.right > imageRect.right) {
            cropRect.right = imageRect.right
        }
        if (cropRect.top < imageRect.top) {
            cropRect.top = imageRect.top
        }
        if (cropRect.bottom > imageRect.bottom) {
            cropRect.bottom = imageRect.bottom
        }
    }

    private fun translateRect(rect: RectF, xOffset: Float, yOffset: Float) {
        rect.left += xOffset
        rect.right += xOffset
        rect.top += yOffset
        rect.bottom += yOffset
    }

    /**
     * @return - NO_CORNER
     * 该点没在裁剪框四个点的附近
     * - CORNER_TOP_LEFT
     * 左上角的点
     * - CORNER_TOP_RIGHT
     * 右上角的点
     * - CORNER_BOTTOM_LEFT
     * 左下角的点
     * - CORNER_BOTTOM_RIGHT
     * 在右下角的点
     */
    private fun isSelectedControllerPoint(x: Float, y: Float): Int {
        // If the handles overlap on a very small frame, the first match in this order wins, so
        // top-left beats the others.
        return when {
            leftTopRect?.contains(x, y)?:false -> CORNER_TOP_LEFT
            rightTopRect?.contains(x, y)?:false -> CORNER_TOP_RIGHT
            leftBottomRect?.contains(x, y)?:false -> CORNER_BOTTOM_LEFT
            rightBottomRect?.contains(x, y)?:false -> CORNER_BOTTOM_RIGHT
            else -> NO_CORNER
        }
    }

    private fun scaleRectEvenly(rect: RectF, ratio: Float) {
        scaleRect(rect, ratio, ratio)
    }

    /**
     * tempRect keeps the frame as it was before this move, so a rejected resize can be undone.
     */
    private fun scaleCropController(x: Float, y: Float) {
        tempRect.set(cropRect)
        when (selectedControllerPoint) {
            CORNER_TOP_LEFT -> {
                cropRect.left = x
                cropRect.top = y
            }
            CORNER_TOP_RIGHT -> {
                cropRect.right = x
                cropRect.top = y
            }
            CORNER_BOTTOM_LEFT -> {
                cropRect.left = x
                cropRect.bottom = y
            }
            CORNER_BOTTOM_RIGHT -> {
                cropRect.right = x
                cropRect.bottom = y
            }
            // An unmatched corner leaves the frame untouched, but the checks below still run.
            NO_CORNER -> Unit
        }
        if (ratio < 0) {
            validateCropRect()
            invalidate()
        } else {
            // With a fixed ratio, the width from the finger decides the height. A top corner moves
            // the bottom edge, and a bottom corner moves the top edge. For example, ratio 2 with
            // left 100 and right 500 gives a height of 200.
            if (selectedControllerPoint == CORNER_TOP_LEFT || selectedControllerPoint == CORNER_TOP_RIGHT) {
                cropRect.bottom = (cropRect.right - cropRect.left) / ratio + cropRect.top
            } else if (selectedControllerPoint == CORNER_BOTTOM_LEFT || selectedControllerPoint == CORNER_BOTTOM_RIGHT) {
                cropRect.top = cropRect.bottom - (cropRect.right - cropRect.left) / ratio
            }
            // Unlike the free-ratio path, any overflow or undersize rejects the whole move and
            // restores the previous frame, which keeps the ratio exact.
            if (cropRect.left < (imageRect.left) || cropRect.right > (imageRect.right) || cropRect.top < (imageRect.top)
                    || cropRect.bottom > (imageRect.bottom) || cropRect.width() < controllerPointWidth
                    || cropRect.height() < controllerPointWidth) {
                cropRect.set(tempRect)
            }
            invalidate()
        }

    }

}
