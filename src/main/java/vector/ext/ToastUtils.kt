package vector.ext

import android.support.annotation.StringRes
import android.util.Log
import android.widget.Toast
import vector.util.Res

fun toast(vararg texts: String?, duration: Int = Toast.LENGTH_SHORT) {
            if (texts.isEmpty())
                        return

            var text = ""
            for (i in texts.indices) {
                        // A null entry is appended as the text "null".
                        text += texts[i]
            }

            ToastHelper.toast(text, duration)
}

fun toast(@StringRes id: Int, duration: Int = Toast.LENGTH_SHORT) {
            ToastHelper.toast(id, duration)
}

/**
 * A single id picks the non-vararg overload above; several ids are joined without a separator.
 */
fun toast(
            @StringRes vararg ids: Int,
            duration: Int = Toast.LENGTH_SHORT
) {
            if (ids.isEmpty())
                        return

            var text = ""

            for (id in ids)
                        text += Res.getString(id)

            ToastHelper.toast(text, duration)
}

fun toast(text: String?, duration: Int = Toast.LENGTH_SHORT) {
            ToastHelper.toast(text, duration)
}

/**
 * Object form of the toast functions above, for callers that write ToastUtils.show(..).
 */
object ToastUtils {

    @JvmStatic
    @JvmOverloads
    fun show(text: String?, duration: Int = Toast.LENGTH_SHORT) = ToastHelper.toast(text, duration)

    @JvmStatic
    @JvmOverloads
    fun show(@StringRes id: Int, duration: Int = Toast.LENGTH_SHORT) = ToastHelper.toast(id, duration)

    @JvmStatic
    fun showShort(@StringRes id: Int) = ToastHelper.toast(id, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToast(text: String?) = ToastHelper.toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToast(@StringRes id: Int) = ToastHelper.toast(id, Toast.LENGTH_SHORT)

    /** Debug log only, no toast: the parts are joined without a separator. */
    @JvmStatic
    fun log(vararg parts: Any?) {
        Log.d("ToastUtils", parts.joinToString(""))
    }
}

fun showToast(text: String?) = ToastHelper.toast(text, Toast.LENGTH_SHORT)

fun showToast(@StringRes id: Int) = ToastHelper.toast(id, Toast.LENGTH_SHORT)

/** A short toast in a dark rounded box, centred on the screen. */
fun showRoundRectToast(@StringRes id: Int) = ToastHelper.roundRect(Res.getString(id))

/** Toasts the string resource this id names. */
@JvmName("toastRes")
fun @receiver:StringRes Int.toast(duration: Int = Toast.LENGTH_SHORT) = ToastHelper.toast(this, duration)

/** Toasts this text; null or empty shows nothing. */
@JvmName("toastText")
fun String?.toast(duration: Int = Toast.LENGTH_SHORT) = ToastHelper.toast(this, duration)
