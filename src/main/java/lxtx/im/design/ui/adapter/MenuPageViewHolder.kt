/*
 * Holds the RecyclerView that shows one page of the chat menu, bound from chat_list_menu_page.
 */
package lxtx.im.design.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import lxtx.im.app.R
import vector.adapter.ViewHolderEx
import vector.ext.bind.bindView

class MenuPageViewHolder(view: View) : ViewHolderEx(view) {
    val listMenuPage: RecyclerView by bindView(R.id.chat_list_menu_page)
}
