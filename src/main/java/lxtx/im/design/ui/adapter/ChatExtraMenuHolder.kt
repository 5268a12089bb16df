/*
 * Holds one list row view and exposes its extra-menu text view, bound by id through ViewBinding.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

class ChatExtraMenuHolder(val view: View) : ListViewHolderEx(view) {

		val tvExtraMenu: TextView by
				ViewBinding.bindView(this, R.id.item_chat_tv_extra_menu)
}
