/*
 * Callbacks a list page gets for its rows; every method has an empty default, so implementers
 * override only the events they need.
 */
package vector.design.ui.plugin.list

import android.view.View

/**
 * Item events of a recycler list, usually handled by the list's view model.
 */
interface ListAction {

    fun onItemClick(v: View?, position: Int) {}

    /**
     * Returns whether the long click was consumed.
     */
    fun onItemLongClick(v: View?, position: Int): Boolean = false

    /**
     * A click on a header view that has no click listener of its own.
     */
    fun onHeaderClick(v: View?) {}
}
