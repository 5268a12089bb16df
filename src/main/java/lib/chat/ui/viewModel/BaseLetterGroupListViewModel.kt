package lib.chat.ui.viewModel

import vector.adapter.MultiGroupAdapterEx
import vector.design.viewModel.LetterGroupListViewModelEx
import vector.model.Group

/**
 * GROUP, CHILD and adapter types are tied together as in BaseGroupListViewModel.
 */
abstract class BaseLetterGroupListViewModel<GROUP : Group<CHILD>, CHILD, A : MultiGroupAdapterEx<GROUP, CHILD, *>>
    : LetterGroupListViewModelEx<GROUP, CHILD, A>() {

    /**
     * Appends the groups after the current ones and redraws the list.
     */
    fun addGroups(data: List<GROUP>?) = adapter.addAll(data)
}
