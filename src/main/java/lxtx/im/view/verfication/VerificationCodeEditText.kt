/*
 * A single-line EditText that draws its own code-entry slots instead of normal text. onMeasure
 * splits the width into `figures` equal slots separated by verCodeMargin, and onDraw draws an
 * underline under each slot and each typed character centred in its slot. The view registers
 * itself as its own TextWatcher, so every edit runs through the three text callbacks. Those
 * callbacks keep currentPosition equal to the text length, cut off input beyond `figures`, and
 * forward changes and completion to the listener. Attributes read in initAttrs during construction
 * set the slot count, spacing and line height before the first measure.
 */
package lxtx.im.view.verfication

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import android.support.v7.widget.AppCompatEditText

import java.util.Timer
import java.util.TimerTask

import core.base.ext.NumberUtils

import lxtx.im.R

import common.dimen.DimenHelper

import common.system.KeyboardHelper
import vector.util.ResHelper

class VerificationCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr), VerificationAction, TextWatcher {
    private var verCodeMargin: Int = 0                //验证码间距
    private var bottomSelectedColor: Int = 0          //验证码底部线条选中颜色
    private var bottomNormalColor: Int = 0            //验证码底部线条正常状态颜色
    private var selectedBackgroundColor: Int = 0      //背景选中的颜色
    private var cursorWidth: Int = 0                  //闪动光标宽度
    private var eachRectLength: Int = 0               //每个验证码的宽高
    private var currentPosition: Int = 0              //当前输入第几位，从0开始
    private var cursorTimerTask: TimerTask? = null
    private var cursorTimer: Timer? = null
    /**
     * Slot count, replaced from XML in initAttrs. onMeasure divides by it, so it must be at least
     * 1.
     */
    private var figures: Int = 4                 //验证码个数，默认为4
    /**
     * Each lazy paint below copies this value into its strokeWidth the first time that paint is
     * used. onDraw also reads it directly to place the underline.
     */
    private var bottomLineHeight: Float = DimenHelper.Companion.dpToPx(2)   //底部线条高度
    private val cursorDuration = 400
    private var onCodeChangedListener: VerificationAction.OnVerificationCodeChangedListener? = null    //回调接口
    /**
     * The paints are built on first access with no locking (NONE), which relies on the view being
     * used only from one thread.
     */
    private val cursorPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ResHelper.ColorHelper.getColor(lxtx.im.app.R.color.color_0a0b13)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = bottomLineHeight
        paint
    }
    private val selectPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ResHelper.ColorHelper.getColor(lxtx.im.app.R.color.color_0a0b13)
        paint.strokeWidth = bottomLineHeight
        paint
    }
    private val normalPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ResHelper.ColorHelper.getColor(lxtx.im.app.R.color.color_878b9f)
        paint.strokeWidth = bottomLineHeight
        paint
    }
    /**
     * initAttrs runs first so `figures` and the margin are set before any measure. Adding this
     * object as a watcher routes its own edits back into the callbacks below.
     */
    init {
        initAttrs(attrs)
        this.isFocusableInTouchMode = true
        super.addTextChangedListener(this)
    }
    private fun showKeyBoard(context: Context) {
            val inputManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }
    /**
     * Reads the view's current text rather than the parameter. With figures = 4, pasting "123456"
     * deletes positions 4 to 6, leaving "1234". That delete triggers this callback again with
     * length 4, and onCodeComplete fires on that pass.
     */
    override fun afterTextChanged(editable: Editable?) {
        println("输入 afterTextChanged")
        val str = text ?: return
        currentPosition = str.length
        postInvalidate()
        if (str.length == figures)
            onCodeChangedListener?.onCodeComplete(str)
        else if (str.length > figures) str.delete(figures, str.length)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        val str = text
        currentPosition = NumberUtils.orZero(str?.length)
        postInvalidate()
    }






    /**
     * super.onDraw is not called, so the TextView's own text rendering never shows. Only the slots
     * and characters drawn here are visible.
     */
    override fun onDraw(canvas: Canvas?) {
        val str = text
        currentPosition = NumberUtils.orZero(str?.length)
        //绘制每个验证码底部的线
        val width = eachRectLength - paddingLeft - paddingRight
        val height = measuredHeight - paddingTop - paddingBottom
        if (canvas != null) {
            for (i in 0 until figures) {
                val left = width * i + verCodeMargin * i
                val right = width * i + verCodeMargin * i + width
                canvas.save()
                // Lifts the line by half its stroke so the thick line stays inside the view's
                // bottom edge.
                val bottom = height - bottomLineHeight / 2
                // Filled slots and the next empty one use selectPaint. With 2 characters typed,
                // slots 0, 1 and 2 are highlighted and slot 3 uses normalPaint.
                if (i <= currentPosition) canvas.drawLine(
                    left.toFloat(),
                    bottom,
                    right.toFloat(),
                    bottom,
                    selectPaint
                ) else canvas.drawLine(
                    left.toFloat(),
                    bottom,
                    right.toFloat(),
                    bottom,
                    normalPaint
                )
                canvas.restore()
            }

            //Draw Code Text
            val text = this.text.toString()
            val textLength = text.length
            for (i in 0 until textLength) {
                canvas.save()
                val textCenterX = width * i + verCodeMargin * i + width / 2f
                // This is the TextView's own paint, so setting alignment and colour here changes
                // it for the whole view.
                val paint = paint
                paint.textAlign = Paint.Align.CENTER
                paint.color = currentTextColor

                val fontMetrics = paint.fontMetrics
                // The baseline sits fontMetrics.bottom above the content bottom, and top is
                // negative. With height 150, top -40 and bottom 10, the baseline is 140 and
                // textCenterY = (140-40)/2+40 = 90.
                val textBaseline = height - fontMetrics.bottom
                val textTop = fontMetrics.top
                val textCenterY = (textBaseline + textTop) / 2 - textTop

                canvas.drawText(text[i].toString(), textCenterX, textCenterY, paint)
                canvas.restore()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        // Any width mode other than EXACTLY falls back to the full screen width.
        if (widthSpecMode != MeasureSpec.EXACTLY) widthSpecSize = getScreenWidth(context)
        // For example, a width of 1080, a margin of 48 and 4 figures give (1080-144)/4 = 234 per
        // slot.
        eachRectLength = (widthSpecSize - verCodeMargin * (figures - 1)) / figures
        /** 设置宽高自定义View宽高自适应 */
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // Without an exact height the view is as tall as one slot is wide, which makes the slots
        // square.
        val measureHeight =
            if (heightSpecMode != MeasureSpec.EXACTLY) eachRectLength else heightSpecSize
        setMeasuredDimension(widthSpecSize, measureHeight)
    }

    /**
     * Also keeps currentPosition in step, then passes the full current text and the change range
     * to the listener if one is set.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {

        val str = this.text ?: return
        currentPosition = str.length
        postInvalidate()
        val listener = onCodeChangedListener
        listener ?: return
        listener.onCodeChanged(str, start, lengthBefore, lengthAfter)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // On a press the view takes focus, moves the caret to the end so new digits append, and
        // shows the keyboard. Returning false for ACTION_DOWN means TextView's own touch handling
        // doesn't run for this gesture.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            this.requestFocus()
            this.isFocusableInTouchMode = true
            this.isFocusable = true
            setSelection(NumberUtils.orZero(this.text?.length))
            KeyboardHelper.Companion.show()
            return false
        }
        return super.onTouchEvent(event)
    }

    override fun setBottomLineHeight(bottomLineHeight: Int) {
        //底部线条高度
        this.bottomLineHeight = bottomLineHeight.toFloat()
        postInvalidate()
    }

    /**
     * The argument goes through ResHelper.ColorHelper.getColor before it is stored, the same call
     * used with colour resource ids elsewhere in this class.
     */
    override fun setBottomNormalColor(bottomNormalColor: Int) {
        //底部线条正常态颜色
        this.bottomNormalColor = ResHelper.ColorHelper.getColor(bottomNormalColor)
        postInvalidate()
    }

    override fun setBottomSelectColor(bottomSelectedColor: Int) {
        //底部线条选中颜色
        this.bottomSelectedColor = ResHelper.ColorHelper.getColor(bottomSelectedColor)
        postInvalidate()
    }

    /**
     * Whatever is requested, the system caret stays hidden.
     */
    override fun setCursorVisible(visible: Boolean) {
        //光标不可见
        super.setCursorVisible(false)

    }

    /**
     * Only triggers a redraw. eachRectLength is recomputed in onMeasure, so slot widths keep their
     * old value until the next layout pass.
     */
    override fun setFigures(figures: Int) {
        //验证码位数
        this.figures = figures
        postInvalidate()
    }

    override fun setOnVerificationCodeChangedListener(listener: VerificationAction.OnVerificationCodeChangedListener?) {
        //设置监听回调
        this.onCodeChangedListener = listener
    }

    fun getFigures(): Int {
        return figures
    }

    /** 初始化属性 **/
    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerCodeEditText)
        figures = typedArray.getInteger(R.styleable.VerCodeEditText_figures, 4)// 验证码位数
        // Defaults to 16dp. It is truncated to whole pixels because the slot arithmetic uses Int.
        verCodeMargin =
            typedArray.getDimension(R.styleable.VerCodeEditText_verMargin, DimenHelper.Companion.dpToPx(16))
                .toInt()// 验证码间距
        bottomSelectedColor =
            typedArray.getColor(R.styleable.VerCodeEditText_bottomSelectedColor, currentTextColor)
        bottomNormalColor = typedArray.getColor(
            R.styleable.VerCodeEditText_bottomNormalColor,
            ResHelper.ColorHelper.getColor(lxtx.im.app.R.color.color_878b9f)
        )  // 验证码底部线条正常状态颜色
        bottomLineHeight = typedArray.getDimension(
            R.styleable.VerCodeEditText_bottomLineHeight,
            DimenHelper.Companion.dpToPx(2)
        )
        selectedBackgroundColor = typedArray.getColor(
            R.styleable.VerCodeEditText_selectedBackgroundColor,
            ResHelper.ColorHelper.getColor(lxtx.im.app.R.color.color_0a0b13)
        )  // 背景选中的颜色
        cursorWidth =
            typedArray.getDimension(R.styleable.VerCodeEditText_cursorWidth, DimenHelper.Companion.dpToPx(3))
                .toInt()// 闪动光标宽度
        // The TypedArray must be recycled after all attributes are read, and none can be read
        // after this.
        typedArray.recycle()
        // Forcing left-to-right keeps slot 0 on the left, matching the left-based slot positions
        // in onDraw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) layoutDirection =
            View.LAYOUT_DIRECTION_LTR
    }


    /** 获取屏幕宽度 **/
    private fun getScreenWidth(context: Context): Int {
        // Uses the default display's metrics, so the fallback width is the whole screen, not the
        // parent's space.
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }


}
