package vector.ext

import android.app.Activity
import android.graphics.Point
import android.support.annotation.AnimRes
import android.view.Gravity
import vector.screen.ScreenMetrics

/**
 * =====================
 * Description Activity 扩展
 * =====================
 *
 * */

fun Activity.fullScreen() = setWindowAttr(gravity = Gravity.CENTER,width = ScreenMetrics.width(),height = ScreenMetrics.height())

/**
 * Width is the display's pixel width; height keeps the default of -1, which is MATCH_PARENT.
 */
fun Activity.matchScreenWidth(gravity: Int) = with(Point()){
    windowManager.defaultDisplay.getSize(this)
    setWindowAttr(gravity,x)
}

/**
 * 设置屏幕参数
 * @param width width
 * @param height height
 * @param gravity gravity
 * */
fun Activity.setWindowAttr(gravity:Int = Gravity.CENTER,width:Int = - 1,height:Int = - 1){
    // Assigning the attributes back, not only editing them, makes the window apply the new size
    // and gravity.
    window.attributes = window.attributes.apply {
        this.width = width
        this.height = height
        this.gravity = gravity
    }
}

/**
 * 屏幕切入切出动画
 * @param enter 入场动画
 * @param exit 出场动画
 * */
fun Activity.startAnim( @AnimRes enter:Int,@AnimRes exit:Int) = overridePendingTransition(enter,exit)

/**
 * Moves the window to the gravity, offset by x and y pixels.
 */
fun Activity.setWindowGravity(gravity: Int, x: Int = 0, y: Int = 0) {
    window.attributes = window.attributes.apply {
        this.gravity = gravity
        this.x = x
        this.y = y
    }
}
