/*
 * Draws a line chart of float values against string x labels, with a gradient-filled area under
 * the line, three y scale labels and a value bubble for the touched point. setYItem works out the
 * y scale (minYValue, valueRange, yAxisLabels) and widens the left margin to fit those labels, and
 * setXItem stores the x labels. onDraw maps every value into the area left between the margins.
 * onTouchEvent records the touch position and the isTouch flag, and the next onDraw uses them to
 * pick the column under the finger and call drawDialog. Nothing is drawn until both lists are
 * non-empty, and neither setter triggers a redraw itself.
 */
package chat.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import lib.chat.util.toFloatValue
import lxtx.im.app.R
import app.im.util.ArithUtil
import lxtx.im.extensions.AmountFormatter
import vector.fit.DensityConverter
import vector.util.Res

class LineChartView constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 父布局view的宽度
    private var viewWidth: Float = 0F

    // 父布局view的高度
    private var viewHeight: Float = 0F

    // x坐标内容
    private var xAxisContent: List<String> = ArrayList()

    // y坐标内容
    private var yAxisContent: List<Float> = ArrayList()

    // y轴坐标回去数据
    private var yAxisLabels: List<Float> = mutableListOf()

    // 左间隔
    private var leftInterval = DensityConverter.dpToPx(15).toFloat()

    // 右间隔
    private var rightInterval = DensityConverter.dpToPx(15)

    // 底部间隔
    private var bottomInterval = DensityConverter.dpToPx(35)

    // 顶部间隔
    private val topInterval = DensityConverter.dpToPx(30)

    // X轴分多少段
    private val xDividerCount = 5

    // y轴总个数
    private val yDividerCount = 3

    // 文本和坐标轴的间隔距离
    private val textToAxisInterval = DensityConverter.dpToPx(4)

    // 当前x 用于标记单击的点
    private var touchX = -1000F

    // 当前y 用于标记单击的点
    private var touchY = -1000F

    /**
     * Gap between a touched point and its value bubble: to the right for the first point, to the
     * left for the last, and above it for all others.
     */
    private val pointToText = DensityConverter.dpToPx(15)

    // 浮层与字的间距
    private val innerOffset = DensityConverter.dpToPx(8)
    /**
     * Horizontal padding of the second bubble rectangle; because innerOffset is also 8dp, both
     * rectangles come out the same width.
     */
    private val outOffset = DensityConverter.dpToPx(8)

    // 浮层圆角半径
    private var radiusX = DensityConverter.dpToPx(3)
    private var radiusY = DensityConverter.dpToPx(3)

    // 两行文本之间的用于固定间隔
    private val twoPointInterval = DensityConverter.dpToPx(11).toFloat()
    private val xyAxisColor = Res.getColor(R.color.color_e4e7f0)
    private val xyAxisTextPaint: Paint by lazy {
        Paint().apply {
            textSize = twoPointInterval
            color = Res.getColor(R.color.text_3a3f5c)
            isAntiAlias = true
        }
    }
    private val xyAxisPaint: Paint by lazy {
        Paint().apply {
            textSize = DensityConverter.dpToPx(2).toFloat()
            color = xyAxisColor
        }
    }
    private val linePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            textSize = DensityConverter.dpToPx(2).toFloat()
            color = Res.getColor(R.color.color_46d1ac)
            strokeWidth = DensityConverter.dpToPx(1).toFloat()
            style = Paint.Style.STROKE
        }
    }
    private val linePath: Path by lazy { Path() }
    private val circleRadius = DensityConverter.dpToPx(3).toFloat()
    private var circlePath = Path()
    private val circlePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            textSize = DensityConverter.dpToPx(2).toFloat()
            color = Res.getColor(R.color.color_46d1ac)
            strokeWidth = DensityConverter.dpToPx(1).toFloat()
            style = Paint.Style.FILL
        }
    }
    //点击围绕圆形
    private val touchOutRadius = DensityConverter.dpToPx(6).toFloat()
    private var touchOutCirclePath: Path = Path()
    private val touchOutCirclePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Res.getColor(R.color.color_46d1ac_20)
            strokeWidth = DensityConverter.dpToPx(1).toFloat()
            style = Paint.Style.FILL
        }
    }

    //点击内圆形
    private val touchInnerRadius = DensityConverter.dpToPx(5).toFloat()
    private var touchInnerCirclePath: Path = Path()
    private val touchInnerCirclePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Res.getColor(R.color.color_46d1ac_40)
            strokeWidth = DensityConverter.dpToPx(1).toFloat()
            style = Paint.Style.FILL
        }
    }

    //阴影
    private val shadowPain: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Res.getColor(R.color.white)
            strokeWidth = DensityConverter.dpToPx(1).toFloat()
            style = Paint.Style.FILL
        }
    }
    /**
     * Area under the line: it starts on the x axis below the first point, follows every point and
     * is closed back along the axis.
     */
    private val shadowPath= Path()
    /**
     * Set by ACTION_DOWN/MOVE and cleared by ACTION_UP/CANCEL; onDraw hit-tests the columns and
     * shows the highlight and bubble only while it is true.
     */
    private var isTouch: Boolean = false

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

    }

    private val dialogTextPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            textSize = DensityConverter.dpToPx(11).toFloat()
            color = Res.getColor(R.color.text_3a3f5c)
            strokeWidth = 3F
            textAlign = Paint.Align.LEFT
        }
    }
    private val dialogInnerPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Res.getColor(R.color.text_47536E_20)
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
        }
    }
    private val dialogOutPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Res.getColor(R.color.text_47536E_10)
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
        }
    }
    private val effectsPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Res.getColor(R.color.color_e4e7f0)
            style = Paint.Style.STROKE
            textAlign = Paint.Align.LEFT
            // Dashes of 10px with 15px gaps at phase 20, used for the vertical grid lines.
            pathEffect = DashPathEffect(floatArrayOf(10f, 15f), 20f)
        }
    }
    //最小y值
    private var minYValue = 0F

    //y最大值与最小值的差值
    private var valueRange = 0F


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the raw spec sizes; every chart coordinate below is derived from these two fields.
        viewHeight    = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        viewWidth      = MeasureSpec.getSize(widthMeasureSpec).toFloat()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Returns until both setters have supplied data, so an empty list never reaches the
        // indexing and scale math below.
        if (xAxisContent.size == 0 || yAxisContent.size == 0) {
            return
        }
        // All five paths are shared fields, so they are cleared here and rebuilt from scratch on
        // every draw.
        circlePath.reset()
        touchInnerCirclePath.reset()
        touchOutCirclePath.reset()
        shadowPath.reset()
        linePath.reset()
        //点与点横向距离
        val xInterval = (viewWidth  - leftInterval - rightInterval) / (xDividerCount-1)
        //值总范围的图标Y轴高度
        val valueRangeHeight = viewHeight - topInterval - bottomInterval
        // With yDividerCount 3 the plot height splits into two steps, so the y labels sit at the
        // bottom, middle and top; a 300px plot gives yInterval 150. xInterval is a quarter of the
        // plot width, so five points fill it exactly.
        val yInterval =  valueRangeHeight / (yDividerCount - 1)
           // The area path begins on the axis under the first point, so its fill is bounded along
           // the bottom.
           shadowPath.moveTo(leftInterval , viewHeight - bottomInterval)
        // draw x axis
        canvas?.drawLine(
            DensityConverter.dpToPx(20).toFloat(),
            viewHeight - bottomInterval,
            leftInterval + (xAxisContent.size - 1) * xInterval,
            viewHeight - bottomInterval,
            xyAxisPaint
        )

        // draw x axis text
        for (xi in xAxisContent.indices) {
            // Each x label is centred on its tick, then shifted left by textToAxisInterval; its
            // baseline is twoPointInterval below the middle of the bottom margin.
            canvas?.drawText(
                xAxisContent[xi],
                leftInterval + xi * xInterval - xyAxisTextPaint.measureText(xAxisContent[xi]) / 2 - textToAxisInterval,
                (viewHeight) - bottomInterval / 2 + twoPointInterval,
                xyAxisTextPaint
            )

            // draw x axis divider line
            val startY = viewHeight - bottomInterval
            // Dashed vertical grid line at each x position, drawn upward from the axis by
            // xDividerCount times yInterval.
            canvas?.drawLine(
                leftInterval + xi * xInterval,
                startY,
                leftInterval + xi * xInterval,
                startY - (xDividerCount) * (yInterval),
                effectsPaint
            )
        }
        // draw y axis text
        for (yi in yAxisLabels.indices) {
            // Labels are right-aligned against leftInterval, which handleYValues has widened by
            // the widest label; label yi sits yInterval*yi above the axis, raised by
            // textToAxisInterval.
            canvas?.drawText(
                AmountFormatter.format(yAxisLabels[yi].toString()),
                leftInterval - xyAxisTextPaint.measureText(AmountFormatter.format(yAxisLabels[yi].toString())) - textToAxisInterval,
                viewHeight - bottomInterval - (yInterval * yi + textToAxisInterval),
                xyAxisTextPaint
            )
        }

        var shadowStartX = 0F
        var shadowStartY = 0F

        var shadowEndX = 0F
        var shadowEndY = 0F
        //绘制y轴坐标点
        var minYIndex = 0
        // Hit-test results: the index and pixel y of the touched column, and whether any column
        // matched.
        var currentClickIndex = 0
        var currentClickY = 0
        var isClickView = false

        for (yi in yAxisContent.indices) {
            // Zero maps straight onto the axis; other values map linearly so minYValue lands on
            // the axis and minYValue + valueRange on the top margin. E.g. minYValue 2, valueRange
            // 6 and a 300px plot put the value 5 at 150px above the axis.
            val pointY = if (yAxisContent[yi] ==0F) viewHeight - bottomInterval  else (viewHeight - bottomInterval - (yAxisContent[yi] - minYValue)*valueRangeHeight/valueRange)


            // The first point starts the line path, while the area path already sits below it and
            // only rises to meet it.
            if(yi == 0){
                shadowPath.lineTo(leftInterval,pointY)
                linePath.moveTo(leftInterval,pointY)
                shadowStartY = pointY
            }else{
                shadowPath.lineTo(leftInterval + yi*xInterval,pointY)
                linePath.lineTo(leftInterval + yi*xInterval,pointY)
            }

            // shadowStartY starts at the first point's y and keeps the smallest pixel y, which is
            // the highest value; minYIndex records its index, and on ties the earlier index stays.
            if(pointY < shadowStartY){
                shadowStartY = pointY
                //极大值在列表中的索引值
                minYIndex = yi
            }
            //绘制点
            if(yi == 0){
                circlePath.addCircle(leftInterval ,pointY,circleRadius, Path.Direction.CCW)
            }else{
                circlePath.addCircle(leftInterval + yi * xInterval ,pointY,circleRadius, Path.Direction.CCW)
            }
            // Each point owns a full-height column reaching half an interval to each side, so a
            // touch anywhere in it selects that point; touchX and touchY start at -1000, so
            // nothing matches before the first touch.
            val rect = Rect((leftInterval + yi * xInterval - xInterval/2).toInt(),paddingTop , (leftInterval + yi * xInterval + xInterval/2).toInt() , (viewHeight).toInt())
            // Rect.contains includes the left edge but excludes the right one, so a touch exactly
            // on a shared border selects the right-hand point and never two points.
            if(rect.contains(touchX.toInt(),touchY.toInt()) && isTouch){
                touchInnerCirclePath?.addCircle(leftInterval + yi * xInterval,pointY,touchInnerRadius,Path.Direction.CCW)

                touchOutCirclePath?.addCircle(leftInterval + yi * xInterval,pointY,touchOutRadius,Path.Direction.CCW)
                currentClickIndex = yi
                currentClickY = pointY.toInt()
                isClickView =true
            }
        }
        // Start and end x are equal, so the gradient runs straight down from the highest point to
        // the axis.
        shadowStartX = leftInterval + minYIndex * xInterval
        shadowEndX = xInterval * minYIndex + leftInterval
        shadowEndY = viewHeight-bottomInterval
        // Drops to the axis under the last point; close() then runs back along the axis to the
        // starting corner.
        shadowPath.lineTo( leftInterval + (yAxisContent.size-1)* xInterval,viewHeight-bottomInterval)
        shadowPath.close()

        // The filled area is drawn first so that the line, dots and highlight rings paint over it.
        canvas?.drawPath(shadowPath,getShadeColorPaint(shadowStartX,shadowStartY,shadowEndX,shadowEndY))

        //画坐标线
        canvas?.drawPath(linePath,linePaint)

        //画坐标点
        canvas?.drawPath(circlePath, circlePaint)
        // The larger outer ring is drawn before the smaller inner disc so the inner one stays on
        // top; both paths are empty unless a column was hit.
        canvas?.drawPath(touchOutCirclePath, touchOutCirclePaint)
        canvas?.drawPath(touchInnerCirclePath, touchInnerCirclePaint)

        if(isClickView){
            val x = leftInterval + xInterval*currentClickIndex
            // The bubble shows the touched value as formatted by AmountFormatter, and its index
            // decides which side of the point the bubble goes.
            drawDialog(x, currentClickY.toFloat(), canvas, AmountFormatter.format(yAxisContent[currentClickIndex].toString()),currentClickIndex)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            // Down and move both update the position, so dragging carries the highlight from
            // column to column; returning true keeps the rest of the gesture coming here.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touchX = x
                touchY = y
                isTouch = true
                postInvalidate()
                return true
            }
            // Clearing isTouch makes the redraw drop both the highlight and the bubble.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                touchX = x
                touchY = y
                isTouch = false
                postInvalidate()
                return true
            }
            else -> {
                return false
            }
        }
    }


    /**
     * Lays out the bubble around the text baseline: each box reaches fontHeight above the baseline
     * and half of fontHeight below it, padded horizontally by innerOffset or outOffset. Both
     * rounded boxes are filled before the text, so the text stays on top.
     */
    private fun drawDialog(clickX: Float, clickY: Float, canvas: Canvas?, text: String,offset : Int ) {
        val metrics = dialogTextPaint.fontMetrics
        val fontHeight = metrics.bottom - metrics.top

        val innnerPaintWidth = dialogTextPaint.measureText(text)


        var textStartX = 0F
        var textStartY = 0F

        var rectOutLeft : Float
        var rectOutRight  : Float
        var rectOutBottom : Float
        var rectOutTop :Float

        var rectInLeft  : Float
        var rectInRight  :Float

        // With a single value, offset is both 0 and the last index; this branch is tested first,
        // so the bubble goes to the right.
        if(offset == 0){
            textStartX = clickX + pointToText
            textStartY = clickY + 2/fontHeight


             rectOutLeft = textStartX - innerOffset
             rectOutRight = textStartX + innnerPaintWidth + innerOffset
             rectOutBottom = textStartY + fontHeight/2
             rectOutTop = textStartY - fontHeight

             rectInLeft = textStartX - outOffset
             rectInRight = textStartX + innnerPaintWidth + outOffset


        }else if(offset == yAxisContent.size-1){
            // The padded box's right edge ends at clickX - pointToText, e.g. 15dp short of the
            // last point.
            textStartX = clickX - innnerPaintWidth - pointToText - innerOffset
            textStartY = clickY - 2/fontHeight

             rectOutLeft = textStartX - innerOffset
             rectOutRight = textStartX + innnerPaintWidth + innerOffset
             rectOutBottom = textStartY + fontHeight/2
             rectOutTop = textStartY - fontHeight

             rectInLeft = textStartX - outOffset
             rectInRight = textStartX + innnerPaintWidth + outOffset

        }else{
            // Centred horizontally on the point, with the baseline pointToText above it.
            textStartX = clickX - innnerPaintWidth/2
            textStartY = clickY - pointToText
            rectOutLeft = textStartX - innerOffset
            rectOutRight = textStartX + innnerPaintWidth + innerOffset
            rectOutBottom = textStartY + fontHeight/2
            rectOutTop = textStartY - fontHeight

            rectInLeft = textStartX - outOffset
            rectInRight = textStartX + innnerPaintWidth + outOffset
        }

        val rectOut = RectF(rectOutLeft, rectOutTop, rectOutRight, rectOutBottom)


        // Shares top and bottom with rectOut and differs only by using outOffset instead of
        // innerOffset; it is filled first and rectOut is painted over it.
        val rectTop = RectF(
            rectInLeft,
            rectOutTop,
            rectInRight,
            rectOutBottom
        )
        canvas?.drawRoundRect(rectTop, radiusX.toFloat(), radiusY.toFloat(), dialogInnerPaint)

        canvas?.drawRoundRect(rectOut, radiusX.toFloat(), radiusY.toFloat(), dialogOutPaint)
        canvas?.drawText(
            text,
            textStartX,
            textStartY,
            dialogTextPaint
        )
    }

    private fun getShadeColorPaint(x0: Float,yo : Float,x1:Float,y1:Float): Paint {
        val mShaders = intArrayOf(Res.getColor(R.color.color_d9d9d9), Res.getColor(R.color.white))
        // Two-stop gradient from color_d9d9d9 at (x0, yo) to white at (x1, y1); CLAMP keeps the
        // end colours beyond that segment. A new shader is built on every draw and set on the
        // shared shadowPain.
        val linearGradient = LinearGradient(x0, yo, x1, y1, mShaders, null, Shader.TileMode.CLAMP)
        shadowPain.shader = linearGradient
        return shadowPain
    }

    // set y axis item list
    fun setYItem(yItem: MutableList<Float>) {
        // Keeps a reference to the caller's list, then recomputes the scale and the left margin;
        // the caller must invalidate afterwards, since nothing here does.
        yAxisContent = yItem
        handleYValues(yAxisContent)
    }

    // set x axis item list
    fun setXItem(xItem: MutableList<String>) {
        // Only replaces the labels. Points and labels are both placed by index, so label i sits
        // under value i.
        xAxisContent = xItem
    }

    // 根据y值计算y轴坐标刻度，并按最长的刻度文本加大左间隔
    private fun handleYValues(yValues: List<Float>) {

        //y轴坐标
        val yLabels = mutableListOf<Float>()
        var y0 : Float //最小坐标值
        var yn : Float //最大坐标值
        val y01 : Float //坐标值第二值 = (yn+y0)/2
        val yMax = yValues.maxOrNull() //最大值
        val yMin = yValues.minOrNull() //最小值

        // y0 and yn are the minimum and maximum passed through AmountFormatter.roundDown and
        // roundUp with 2; y01 is their sum from ArithUtil.add4, halved.
        y0 = AmountFormatter.roundDown(yMin.toString(),2).toFloatValue()
        yn = AmountFormatter.roundUp(yMax.toString(),2).toFloatValue()

        y01 = ArithUtil.add4(yn.toString(),y0.toString()).toFloatValue()/2

        // 判断是否是一条线
        if(yMax == yMin){
            if(yn == 0f){
                yLabels.add(0,y0)
            }else{
                yn = y01*2
                yLabels.add(0f)
                yLabels.add(y01)
                yLabels.add(yn)
                y0 = 0f
            }
        }else{
            // E.g. y0 2 and yn 8 give the labels 2, 5 and 8 and a valueRange of 6.
            yLabels.add(y0)
            yLabels.add(y01)
            yLabels.add(yn)
        }
        // minYValue and valueRange drive the point mapping in onDraw, and yAxisLabels supplies the
        // three drawn labels.
        valueRange = yn - y0
        minYValue = y0
        yAxisLabels = yLabels

        //取出y坐标轴文本最大长度，以此长度为基准放置x轴的坐标文本
        var maxTextWidth = 0F
        // Measured with the same paint and AmountFormatter output that onDraw draws, so the
        // measured width matches the drawn width.
        for(i in yAxisLabels.indices){

            val nextTextWidth = xyAxisTextPaint.measureText(AmountFormatter.format(yAxisLabels[i].toString()))
            if(nextTextWidth > maxTextWidth){
                maxTextWidth = nextTextWidth
            }
        }
        // The widest formatted label width is added to the base margin, so the right-aligned y
        // labels fit left of the plot.
        leftInterval = DensityConverter.dpToPx(15).toFloat() + maxTextWidth
    }

}
