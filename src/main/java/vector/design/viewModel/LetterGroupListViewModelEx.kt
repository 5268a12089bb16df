/*
 * Adds a selected-position Live value for letter-indexed group lists.
 */
package vector.design.viewModel

import app.live.Live
import vector.adapter.MultiGroupAdapterEx
import vector.model.Group

abstract class LetterGroupListViewModelEx<GROUP : Group<CHILD>, CHILD, A : MultiGroupAdapterEx<GROUP, CHILD, *>> : GroupListViewModelEx<GROUP, CHILD, A>() {

    val selectLive = Live<Int>()

    fun select(index: Int, select: String, indexes: Array<String>) {
        // When the group count differs from the letter count, the position of the matching letter
        // is used. For example, indexes A,B,C with two groups and select "B" gives 1. No match
        // leaves the value unchanged. Otherwise index is used directly.
        if (getAll().size != indexes.size) {
            for (i in indexes.indices) {
                if (select == indexes[i]) {
                    selectLive.value = i
                    break
                }
            }
        } else selectLive.value = index
    }
}
