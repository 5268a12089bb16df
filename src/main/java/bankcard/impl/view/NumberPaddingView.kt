/*
 * Draws a string of '*' and digits as evenly spaced characters in groups, four groups of four by
 * default. The init block sizes each character slot to the widest supported glyph, onMeasure takes
 * its height from the font, onDraw derives the spacing from the measured width, and setText checks
 * the input before asking for a redraw.
 */
package bankcard.impl.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.build.Logger
import vector.fit.DensityConverter

/**
 * 银行卡显示的 **** *** **** 2222
 */
class NumberPaddingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    private val textPaint = Paint()
    /**
     * Horizontal gap in pixels between two neighbouring groups.
     */
    private val groupMargin = DensityConverter.dpToPx(DEFAULT_MARGIN)
    /**
     * 一组间分成几份
     */
    private var groupNumber = DEFAULT_GROUP_NUMBER
    /**
     * 每一份显示几个
     */
    private var textNumber = DEFAULT_GROUP_TEXT_NUMBER

    /**
     * Zero means the spacing has not been worked out yet; onDraw sets this and textMargin on the
     * first draw that has text, and keeps them afterwards.
     */
    private var groupWidth = 0
    private var textWidth = 0
    private var textMargin = 0
    private var textMetrics: Paint.FontMetricsInt

    init {
        // -0x1 has every bit set, so the colour is opaque white until the alpha of 102 makes it
        // partly transparent.
        textPaint.color = -0x1
        textPaint.alpha = 102
        textPaint.textSize = DensityConverter.dpToPx(16).toFloat()
        textPaint.isAntiAlias = true
        var width: Int
        val rect = Rect()
        // Using the widest supported glyph for every slot keeps the columns aligned whichever
        // digits are shown.
        for (s in SUPPORT_CHAR) {
            textPaint.getTextBounds(s, 0, 1, rect)
            width = rect.width()
            if (textWidth < width) {
                textWidth = width
            }
        }
        textMetrics = textPaint.fontMetricsInt
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spans from the font's top to its bottom, so any glyph fits.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), textMetrics.bottom - textMetrics.top)
    }

    override fun onDraw(canvas: Canvas) {
        if (text.isEmpty()) {
            return
        }
        if (groupWidth == 0) {
            // Example: a measured width of 1000, a margin of 54 and a textWidth of 30 give
            // groupWidth (1000 - 162) / 4 = 209 and textMargin (209 - 120) / 3 = 29.
            groupWidth = (measuredWidth - groupMargin * (groupNumber - 1)) / groupNumber
            textMargin = (groupWidth - textWidth * textNumber) / (textNumber - 1)
        }
        // Putting the baseline at minus top places the font's top on the view's top edge.
        var totalY = -(textMetrics.top).toFloat()
        for (i in 0 until groupNumber) {
            for (j in 0 until textNumber) {
                // 绘制text.charAt(i * textNumber + j)
                val index = i * textNumber + j
                // Text shorter than groupNumber * textNumber leaves the remaining slots blank, and
                // characters beyond that count are never drawn.
                if (index >= text.length) {
                    //已经没有下一个了
                    break
                }
                // With the example numbers, group 1 and slot 2 land at 1 * (209 + 54) + 2 * (29 +
                // 30) = 381.
                val x: Int = (i * (groupWidth + groupMargin)) + (j * (textMargin + textWidth))
                canvas?.drawText(text[index].toString(), x.toFloat(), totalY, textPaint)
            }
        }
    }

    private var text = ""
    fun setText(text: String) {
        //是否允许特殊字符
        if (!text.matches("(\\*|[0-9])*".toRegex())) {
            Logger.d("only support * or number ,don't support $text")
            return
        }
        this.text = text
        invalidate()
    }

    companion object {
        private val SUPPORT_CHAR = arrayOf("*", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
        private const val DEFAULT_GROUP_NUMBER = 4
        /**
         * 默认每组4份显示
         */
        private const val DEFAULT_GROUP_TEXT_NUMBER = 4
        private const val DEFAULT_MARGIN = 18
    }
}
