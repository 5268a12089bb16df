/*
 * Shows system and custom-styled toasts through one path: every show goes through replace on the
 * main thread, so the current field is only read and written there and needs no lock.
 */
package vector.ext

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.support.annotation.StringRes
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import vector.appContext

/**
 * Shows toasts on the main thread from any thread. A new toast cancels the one still showing, so
 * quick successive messages do not queue up.
 */
internal object ToastHelper {

    private val handler = Handler(Looper.getMainLooper())

    private var current: Toast? = null

    /** Null or empty text shows nothing. */
    fun toast(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        onMain { replace(Toast.makeText(appContext, text, duration)) }
    }

    fun toast(@StringRes id: Int, duration: Int) {
        // No empty check here; an unknown id throws Resources.NotFoundException from makeText.
        onMain { replace(Toast.makeText(appContext, id, duration)) }
    }

    /** White text in a translucent black box with 8dp corners, in the screen centre. */
    fun roundRect(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        onMain {
            val density = appContext.resources.displayMetrics.density
            val view = TextView(appContext).apply {
                this.text = text
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                gravity = Gravity.CENTER
                // Padding of 20dp by 12dp; on a density-2 screen that is 40 by 24 px, and the 8dp
                // corners become 16 px.
                val h = (20 * density).toInt()
                val v = (12 * density).toInt()
                setPadding(h, v, h, v)
                background = GradientDrawable().apply {
                    // Alpha 0xCC is 204 of 255, about 80% opaque.
                    setColor(Color.argb(0xCC, 0, 0, 0))
                    cornerRadius = 8 * density
                }
            }
            replace(Toast(appContext).apply {
                this.view = view
                this.duration = Toast.LENGTH_SHORT
                setGravity(Gravity.CENTER, 0, 0)
            })
        }
    }

    private fun replace(toast: Toast) {
        // Cancelling before showing means at most one toast from here is on screen.
        current?.cancel()
        current = toast
        toast.show()
    }

    private fun onMain(block: () -> Unit) {
        // On the main thread the toast shows before the call returns; from other threads it shows
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
