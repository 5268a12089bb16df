package vector.ext

import android.support.annotation.StringRes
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
