/*
 * Concrete PopupWindowEx whose Builder supplies the constructor and forwards the single view
 * callback to ViewListener. The inflated layout id arrives in the position argument.
 */
package lib.chat.view

import android.content.Context
import android.view.View

/**
 * Popup shown below an anchor; see PopupBuilder for the options.
 */
class DropDownPopup private constructor(context: Context) : PopupWindowEx(context) {

    interface ViewListener {
        fun onBindView(view: View?, position: Int, popup: DropDownPopup)
    }

    class Builder(context: Context?) : PopupBuilder<DropDownPopup, Builder>(context) {

        override fun newPopup(context: Context) = DropDownPopup(context)

        fun setViewListener(listener: ViewListener): Builder =
            setViewCallback { view, layoutId, popup -> listener.onBindView(view, layoutId, popup) }
    }
}
