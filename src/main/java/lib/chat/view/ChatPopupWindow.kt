/*
 * A PopupWindowEx that can only be created through its Builder, whose newPopup gives PopupBuilder
 * the instance. Each of the two listener interfaces is adapted to setViewCallback, passing on the
 * view, the layout id and the popup.
 */
package lib.chat.view

import android.content.Context
import android.view.View

/**
 * Menu popup of the chat and exchange screens; see PopupBuilder for the options.
 */
class ChatPopupWindow private constructor(context: Context) : PopupWindowEx(context) {

    interface OnChildViewListener {
        /**
         * The parameter i receives the layout id from the view callback, not a child index.
         */
        fun onChildView(view: View?, i: Int, popup: ChatPopupWindow)
    }

    interface OnViewCreatedListener {
        fun onViewCreated(v: View?, layoutResId: Int, popup: ChatPopupWindow)
    }

    class Builder(context: Context?) : PopupBuilder<ChatPopupWindow, Builder>(context) {

        override fun newPopup(context: Context) = ChatPopupWindow(context)

        fun setChildViewListener(listener: OnChildViewListener): Builder =
            setViewCallback { view, layoutId, popup -> listener.onChildView(view, layoutId, popup) }

        fun setOnViewCreatedListener(listener: OnViewCreatedListener): Builder =
            setViewCallback { view, layoutId, popup -> listener.onViewCreated(view, layoutId, popup) }
    }
}
