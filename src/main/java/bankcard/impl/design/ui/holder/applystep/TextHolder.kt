/*
 * Binds the single text view of a plain text row of the apply steps.
 */
package bankcard.impl.design.ui.holder.applystep

import android.view.View
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class TextHolder(v: View) : ListViewHolderEx(v) {

    val tvText: TextView by bindView(R.id.item_apply_step_text_tv)
}
