/*
 * Concrete PopupWindowEx whose Builder supplies the constructor and forwards the single view
 * callback to OnViewCreatedListener. The inflated layout id is passed as the position argument.
 */
package lib.chat.view

import android.content.Context
import android.view.View

/**
 * Menu popup; see PopupBuilder for the options.
 */
class PopupMenuWindow private constructor(context: Context) : PopupWindowEx(context) {

    interface OnViewCreatedListener {
        fun onViewCreated(view: View?, position: Int, popup: PopupMenuWindow)
    }

    class Builder(context: Context?) : PopupBuilder<PopupMenuWindow, Builder>(context) {

        override fun newPopup(context: Context) = PopupMenuWindow(context)

        fun setOnViewCreatedListener(listener: OnViewCreatedListener): Builder =
            setViewCallback { view, layoutId, popup -> listener.onViewCreated(view, layoutId, popup) }
    }
}
