/*
 * Window helpers that make the status and navigation bars see-through with separate paths per API
 * level, tint the status bar from a resource, and expose the layout width as a property.
 */
package vector.ext

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import vector.util.Res

/**
 * 状态栏全透明
 * @receiver Window
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
@SuppressLint("InlinedApi")
fun Window.flatStatusBar() {
    when {
        // On Lollipop and later, the translucent flags are cleared so the transparent bar color is
        // drawn, and the layout flags let content reach under the status bar.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
            this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            this.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.statusBarColor = Color.TRANSPARENT
        }
        // KitKat only has the translucent-status flag; below KitKat nothing changes.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> this.attributes.flags = this.attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    }
}

/**
 * 导航栏半透明
 * @receiver Window
 */
@SuppressLint("InlinedApi")
fun Window.flatNavigationBar() {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
            this.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }
}

/**
 *  5.0以上状态栏颜色适配
 *  @param color Int
 */
fun Window.flatStatusBarColor(color: Int) {
    // The argument is resolved through Res.getColor; below Lollipop the call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) this.statusBarColor = Res.getColor(color)
}

var Window.width: Int
    get() {
        return attributes.width
    }
    set(value) {
        val attrs = attributes
        attrs.width = value
        // Assigning attributes back makes the window apply the change; editing the returned params
        // alone does not.
        attributes = attrs
    }
