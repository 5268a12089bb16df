/*
 * Draws an audio clip as a rounded background, a row of vertical volume bars and a right-aligned
 * text label, colouring bars up to the playback progress differently from those after it. Callers
 * configure it through the chained setters and then call refresh to redraw. measureTextBounds
 * matters before layout, since onMeasure subtracts the measured text width to find how many bars
 * fit. onMeasure fixes the bar count and height limit and resamples the volumes to that count;
 * onDraw reads these values on every frame.
 */
package lxtx.im.view.audioview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import vector.fit.DensityConverter

class AudioProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var progress: Int = 0
    private var volumeHeightMax: Int = 0
    private var volumeCount: Int = 0

    private val paintBackground: Paint = Paint()
    private val paintText: Paint = Paint()
    private val paintVolume: Paint = Paint()
    private val bgRect: RectF = RectF()
    private val textRect: Rect = Rect()
    private val volumeRect: RectF = RectF()
    private val radiusPath: Path = Path()
    private var volumes: Array<Int> = emptyArray()
    private var text: String = ""

    init {
        paintBackground.isAntiAlias = true
        paintVolume.isAntiAlias = true
        paintText.isAntiAlias = true
        paintText.textSize = Dimens.textSize.toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        bgRect.right = measuredWidth.toFloat()
        bgRect.bottom = measuredHeight.toFloat()
        // Bars may be at most the view height minus a volumeMarginMin margin at top and bottom.
        volumeHeightMax = measuredHeight - Dimens.volumeMarginMin - Dimens.volumeMarginMin
        // Width left after the text, its two margins and the left inset, divided by one bar plus
        // its gap; the fraction is dropped.
        volumeCount = (bgRect.right - textRect.width() - Dimens.textMarginLeft - Dimens.textMarginRight - Dimens.volumesMarginLeft).toInt() / (Dimens.volumeWidth + Dimens.volumeMargin)
        resampleVolumes()
    }

    override fun onDraw(canvas: Canvas) {
        radiusPath.reset()
        radiusPath.addRoundRect(bgRect, Dimens.radiusBackground, Dimens.radiusBackground, Path.Direction.CW)
        canvas?.drawPath(radiusPath, paintBackground)

        // Playhead bar index: 40 bars at 50 percent give 20 - 1 = 19; 0 percent gives -1, clamped
        // to 0.
        var progressVolume = (volumeCount * progress / 100f).toInt() - 1

        if (progressVolume < 0) progressVolume = 0
        else if (progressVolume > volumeCount) progressVolume = volumeCount

        repeat(volumeCount) { volumeIndex ->
            volumeRect.left = (Dimens.volumesMarginLeft + volumeIndex * (Dimens.volumeWidth + Dimens.volumeMargin)).toFloat()
            volumeRect.right = volumeRect.left + Dimens.volumeWidth

            // The playhead bar spans the full height in the text colour, ignoring its volume
            // value.
            if (volumeIndex == progressVolume) {

                volumeRect.top = 0f
                volumeRect.bottom = bgRect.bottom

                canvas?.drawRect(volumeRect, paintText)

            } else {
                var volumeHeight = when {
                    volumes.isEmpty() -> 0
                    // With fewer values than bars, values repeat from the start through the
                    // modulo.
                    volumes.size <= volumeIndex -> volumes[volumeIndex % volumes.size]
                    else -> volumes[volumeIndex]
                }

                if (volumeHeight < Dimens.volumeHeightMin) volumeHeight = Dimens.volumeHeightMin
                else if (volumeHeight > volumeHeightMax) volumeHeight = volumeHeightMax

                // Centres the bar vertically; volumeHeight / 2 is integer division.
                volumeRect.top = ((bgRect.bottom / 2) - (volumeHeight / 2))
                volumeRect.bottom = volumeRect.top + volumeHeight

                radiusPath.reset()
                radiusPath.addRoundRect(volumeRect, Dimens.radiusVolume, Dimens.radiusVolume, Path.Direction.CW)

                // Bars after the playhead take the volume colour, bars up to it the text colour.
                if (volumeIndex > progressVolume) canvas?.drawPath(radiusPath, paintVolume)
                else canvas?.drawPath(radiusPath, paintText)
            }
        }

        val fontMetrics = paintText.fontMetricsInt
        val textX = bgRect.right - textRect.width() - Dimens.textMarginRight
        // Font top is negative, so this sets the text's vertical midpoint on the view's centre
        // line.
        val textY = ((bgRect.bottom - (fontMetrics.top + fontMetrics.bottom)) / 2)

        canvas?.drawText(text, textX, textY, paintText)
    }

    // Reduces the volumes to volumeCount bars, keeping the peak of each group
    private fun resampleVolumes() {
        if (volumeCount == 0 ||
                volumes.isEmpty() ||
                volumes.size <= volumeCount) return

        // Each output bar takes the peak of skip consecutive values, and the last bar also takes
        // the remainder: 10 values into 3 bars give skip 3 and groups 0..2, 3..5, 6..9. With skip
        // 1, as for 70 values into 40 bars, nothing is resampled and onDraw shows only the first
        // 40.
        val skip = volumes.size / volumeCount

        if (skip <= 1) return

        var indexVolume = 0
        var indexVolumeResample = skip - 1
        var maxInStack = Int.MIN_VALUE
        val volumesResample = Array(volumeCount) { 0 }

        volumes.forEachIndexed { index, value ->
            maxInStack = Math.max(maxInStack, value)

            if (index == indexVolumeResample) {
                volumesResample[indexVolume++] = maxInStack
                indexVolumeResample = if (indexVolume == volumeCount - 1) volumes.size - 1 else indexVolumeResample + skip
                maxInStack = Int.MIN_VALUE
            }
        }

        // The reduced array replaces volumes, so a later call resamples from it, not from the
        // array given to withVolumes.
        volumes = volumesResample
    }

    fun withBackgroundColor(@ColorInt color: Int): AudioProgressView {
        paintBackground.color = color
        return this
    }

    fun withVolumeColor(@ColorInt color: Int): AudioProgressView {
        paintVolume.color = color
        return this
    }

    fun withTextColor(@ColorInt color: Int): AudioProgressView {
        paintText.color = color
        return this
    }

    fun withText(text: String): AudioProgressView {
        this.text = text
        return this
    }

    fun measureTextBounds(text: String): AudioProgressView {
        paintText.getTextBounds(text, 0, text.length, textRect)
        return this
    }

    fun withProgress(progress: Int): AudioProgressView {
        this.progress = progress
        return this
    }

    fun withVolumes(volumes: Array<Int>): AudioProgressView {
        this.volumes = volumes
        // Before the first measure volumeCount is 0, so this returns early and onMeasure resamples
        // later.
        resampleVolumes()
        return this
    }

    fun refresh() {
        invalidate()
    }

    /**
     * Sizes used by measuring and drawing, each obtained from DensityConverter.dp.
     */
    companion object Dimens {
        val textSize = DensityConverter.dp(16)
        val textMarginLeft = DensityConverter.dp(16)
        val textMarginRight = DensityConverter.dp(12)
        val volumesMarginLeft = DensityConverter.dp(12)
        val volumeWidth = DensityConverter.dp(2)
        val volumeMargin = DensityConverter.dp(2)
        val radiusVolume = DensityConverter.dp(1).toFloat()
        val radiusBackground = DensityConverter.dp(12).toFloat()
        val volumeHeightMin = DensityConverter.dp(3)
        val volumeMarginMin = DensityConverter.dp(16)
    }
}
