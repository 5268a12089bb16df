/*
 * Holds the single TextView of a text row in the identity check form, bound by its id from the row
 * view.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Text row of the identity check form; the adapter styles it from the item.
 */
class TextHolder(v: View) : ListViewHolderEx(v) {

    val tvText: TextView by bindView(R.id.authenticate_text_tv)
}
