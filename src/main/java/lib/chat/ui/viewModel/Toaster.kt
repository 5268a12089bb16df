/*
 * Both the String and the resource-id overloads end in a single postValue on the event. The
 * constructor is internal, so only code in this module can create a Toaster.
 */
package lib.chat.ui.viewModel

import android.support.annotation.StringRes
import app.live.Live
import vector.util.Res

/**
 * Toasts of a view model: each message goes into the view model's toast event, which its page
 * shows. Null or empty text posts nothing.
 */
class Toaster internal constructor(private val event: Live<String>) {

    fun show(text: String?) {
        if (!text.isNullOrEmpty()) event.postValue(text)
    }

    fun show(@StringRes id: Int) = show(Res.getString(id))

    fun showToast(@StringRes id: Int) = show(id)
}
