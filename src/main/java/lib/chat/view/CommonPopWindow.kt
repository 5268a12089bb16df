/*
 * A PopupWindowEx that can only be created through its Builder; newPopup gives PopupBuilder the
 * instance. layout, alpha and focusable are shorter names for setView, setBackgroundAlpha and
 * setFocusable.
 */
package lib.chat.view

import android.content.Context
import android.support.annotation.LayoutRes

/**
 * Popup of one layout, set up with short option names; see PopupBuilder for the options.
 */
class CommonPopWindow private constructor(context: Context) : PopupWindowEx(context) {

    class Builder(context: Context?) : PopupBuilder<CommonPopWindow, Builder>(context) {

        override fun newPopup(context: Context) = CommonPopWindow(context)

        fun layout(@LayoutRes layoutId: Int): Builder = setView(layoutId)

        fun alpha(alpha: Float): Builder = setBackgroundAlpha(alpha)

        fun focusable(focusable: Boolean): Builder = setFocusable(focusable)
    }
}
