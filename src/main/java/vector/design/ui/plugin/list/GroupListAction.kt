/*
 * Gives list view models default no-op handlers for group and child clicks and for row views being
 * bound and unbound. The click entry points forward to the onAdapter methods, which are the ones
 * meant to be overridden.
 */
package vector.design.ui.plugin.list

import android.view.View

/**
 * Row events of a group list, usually handled by the list's view model.
 */
interface GroupListAction {

    /**
     * A click on a view the adapter bound with bindGroupClick.
     */
    fun onGroupViewClick(position: Int, v: View) = onAdapterGroupClick(position, v)

    /** The same group click, in the form list view models override. */
    fun onAdapterGroupClick(groupPosition: Int, v: View) {}

    /**
     * A click on a child row or on a view bound with bindChildClick; returns whether it was
     * consumed.
     */
    fun onChildClick(v: View?, groupPosition: Int, childPosition: Int): Boolean {
        // A null view skips the handler. The result is always false, so the caller sees the click
        // as not consumed.
        if (v != null) onAdapterChildClick(groupPosition, childPosition, v)
        return false
    }

    /** The same child click, in the form list view models override. */
    fun onAdapterChildClick(groupPosition: Int, childPosition: Int, v: View) {}

    fun onGroupViewBound(groupPosition: Int, v: View) {}

    fun onGroupViewUnbound(groupPosition: Int, v: View) {}

    fun onChildViewBound(groupPosition: Int, childPosition: Int, v: View) {}

    fun onChildViewUnbound(groupPosition: Int, childPosition: Int, v: View) {}
}
