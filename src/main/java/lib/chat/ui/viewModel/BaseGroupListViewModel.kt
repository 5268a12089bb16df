/*
 * Adds page toast access and redraw helpers to a grouped-list view model; the lazily built toaster
 * and liveToast both work on the same inherited toastEvent.
 */
package lib.chat.ui.viewModel

import app.live.Live
import vector.adapter.MultiGroupAdapterEx
import vector.design.viewModel.GroupListViewModelEx
import vector.model.Group

abstract class BaseGroupListViewModel<GROUP : Group<CHILD>, CHILD, A : MultiGroupAdapterEx<GROUP, CHILD, *>>
    : GroupListViewModelEx<GROUP, CHILD, A>() {

    private val toasterOfPage by lazy { Toaster(toastEvent) }

    fun liveToast(): Live<String> = toastEvent

    fun toaster(): Toaster = toasterOfPage

    /**
     * Redraws every group and child.
     */
    fun notifyDataSetChanged() = adapter.invalidate()

    /**
     * Makes the same adapter invalidate call as notifyDataSetChanged, so it redraws everything,
     * not only the groups.
     */
    fun notifyGroupDataChanged() = adapter.invalidate()
}
