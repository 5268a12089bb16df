package lib.chat.ui.viewModel

import vector.adapter.MultiGroupAdapterEx
import vector.design.viewModel.GroupListViewModelEx
import vector.model.Group

/**
 * The adapter must use the same GROUP and CHILD types as this view model.
 */
abstract class BaseGroupListViewModel<GROUP : Group<CHILD>, CHILD, A : MultiGroupAdapterEx<GROUP, CHILD, *>>
    : GroupListViewModelEx<GROUP, CHILD, A>() {

    /**
     * Redraws every group and child.
     */
    fun notifyDataSetChanged() = adapter.invalidate()

    fun notifyGroupDataChanged() = adapter.invalidate()
}
