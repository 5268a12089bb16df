/*
 * Shows a list of option texts and reports which one was clicked by its position.
 */
package lib.chat.ui.adapter

import lib.chat.R

/**
 * Rows of option texts, e.g. the choices of a BottomDialog; a click reports the option's position.
 */
class OptionAdapter(options: List<CharSequence>?) : BaseAdapter<CharSequence, OptionVH>() {

    init {
        setData(options)
    }

    override fun getLayoutId(): Int = R.layout.layout_item_option

    override fun refreshView(position: Int, holder: OptionVH) {
        holder.tvOption.text = getItem(position)
        // The whole row view of every option is its click area.
        bindItemClick(position, holder.root())
    }

    /**
     * Drops the view argument for callers that need only the position.
     */
    fun setOnItemClick(listener: (position: Int) -> Unit) {
        setItemClickListener { position, _ -> listener(position) }
    }
}
