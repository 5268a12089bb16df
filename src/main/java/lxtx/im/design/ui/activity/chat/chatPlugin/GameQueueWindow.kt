/*
 * Sets up the window manager and layout parameters for a floating live-queue window drawn over
 * other apps. initConfig must run first: the lateinit fields are only assigned in initFloatQueue.
 * onDestroy tears the window down through removeQueue. The liveGame argument is accepted but not
 * read here.
 */
package lxtx.im.design.ui.activity.chat.chatPlugin

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import lxtx.im.design.viewModel.chat.chatPlugin.game.LiveGame

/**
 * 直播排队悬浮框
 */
class GameQueueWindow {
    /**
     * Reading this or layoutParams before initConfig throws UninitializedPropertyAccessException.
     */
    private lateinit var windowManager: WindowManager
    private lateinit var layoutParams: WindowManager.LayoutParams

    fun initConfig(context: Context, liveGame: LiveGame){
        initFloatQueue(context)
    }

    private fun initFloatQueue(context:Context){
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams()
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT for the same floating window.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }

        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888
        // 设置Window flag
        layoutParams.gravity = Gravity.START or Gravity.TOP
        // NOT_FOCUSABLE leaves key input with the window underneath, and NOT_TOUCH_MODAL passes
        // touches outside this window to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
    }

    fun addQueue() {

    }

    fun removeQueue(){

    }

    fun show(){

    }

    fun hide(){

    }

    /**
     * 移除直播
     */
    fun onDestroy(){
        removeQueue()
    }
}
