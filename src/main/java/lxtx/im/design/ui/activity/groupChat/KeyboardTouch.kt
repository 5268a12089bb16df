/*
 * Meant to be returned from an Activity's dispatchTouchEvent override. On ACTION_DOWN it hides the
 * keyboard when the press falls outside the focused EditText. It then dispatches the touch the way
 * Activity.dispatchTouchEvent does, so the views below still receive it.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.widget.EditText
import vector.ext.ui.ViewUtils

/**
 * For dispatchTouchEvent: a touch outside the focused input hides the keyboard; the touch is then
 * dispatched as Activity.dispatchTouchEvent does.
 */
fun Activity.hideKeyboardOnTouch(ev: MotionEvent): Boolean {
    if (ev.action == MotionEvent.ACTION_DOWN) {
        onUserInteraction()
        val focus = currentFocus
        if (focus is EditText) {
            val rect = Rect()
            focus.getGlobalVisibleRect(rect)
            // The press in raw coordinates is compared with the field's global visible rect; a
            // press inside keeps the keyboard, and non-EditText focus is ignored.
            if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) ViewUtils.hideKeyboard(focus)
        }
    }
    return window.superDispatchTouchEvent(ev) || onTouchEvent(ev)
}
