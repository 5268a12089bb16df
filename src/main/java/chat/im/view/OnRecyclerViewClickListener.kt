/*
 * Single-method callback for a RecyclerView click, carrying no data.
 */
package chat.im.view

interface OnRecyclerViewClickListener {
    fun onRecyclerViewClick()
}
