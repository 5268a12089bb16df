/*
 * Concrete popup for one inflated layout. Its Builder gives PopupBuilder.create the constructor it
 * needs, and it maps two listener styles onto the single view callback, which runs once after
 * inflation.
 */
package lib.chat.view

import android.content.Context
import android.view.View

/**
 * Popup of one layout; see PopupBuilder for the options.
 */
class CommonPopupWindow private constructor(context: Context) : PopupWindowEx(context) {

    interface ChildViewListener {
        fun getChildView(view: View?, layoutResId: Int, popupWindow: CommonPopupWindow)
    }

    class Builder(context: Context?) : PopupBuilder<CommonPopupWindow, Builder>(context) {

        override fun newPopup(context: Context) = CommonPopupWindow(context)

        /**
         * Both setters write the same callback slot, so whichever is called last wins.
         */
        fun setChildViewListener(listener: ChildViewListener): Builder =
            setViewCallback { view, layoutId, popup -> listener.getChildView(view, layoutId, popup) }

        fun setViewOnclickListener(block: (View, Int, CommonPopupWindow) -> Unit): Builder = setViewCallback(block)
    }
}
