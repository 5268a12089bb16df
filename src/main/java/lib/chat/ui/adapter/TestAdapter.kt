/*
 * Shows each debug entry's name in its own row.
 */
package lib.chat.ui.adapter

import lib.chat.R
import lib.chat.model.Test

/**
 * Rows of a debug list (BaseTestViewModel), each showing the entry's name; the list page passes row
 * clicks to the view model.
 */
class TestAdapter : BaseAdapter<Test, TestVH>() {

    override fun getLayoutId(): Int = R.layout.layout_item_test

    override fun refreshView(position: Int, holder: TestVH) {
        // A missing item or name leaves the row blank.
        holder.tvName.text = getItem(position)?.name
    }
}
