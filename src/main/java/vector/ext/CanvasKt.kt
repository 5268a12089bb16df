/*
 * Toggles an anti-aliasing, bitmap-filtering draw filter on a canvas and erases its pixels to
 * transparent.
 */
package vector.ext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

fun Canvas.setAntialias(){
    // An already-set filter is kept, not replaced.
    if(drawFilter == null){
        drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    }
}

fun Canvas.removeFilter(){
    drawFilter = null
}

fun Canvas.clear(){
    drawPaint(Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) })
}
