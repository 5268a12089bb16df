/*
 * Filters a stored source list with the match rule a subclass defines, and shows the matching
 * items in the adapter. Subclasses store the source through setData(list), then each searchKeyword
 * call rebuilds the displayed rows. A tapped row's item is published on itemClick.
 */
package lxtx.im.design.viewModel.search

import android.view.View
import app.live.Live
import vector.adapter.MultiAdapterEx
import vector.design.viewModel.ListViewModelEx
import java.util.ArrayList

abstract class SearchViewModel<T, A : MultiAdapterEx<T, *>> : ListViewModelEx<T, A>() {
    val itemClick = Live<T>()

    fun itemClickEvent(): Live<T> = itemClick

    private var data: List<T>? = null
    protected fun setData(data: List<T>?) {
        this.data = data
    }

    protected fun getData(): List<T>? {
        return data
    }

    override fun onItemClick(view: View?, position: Int) {
        getItem(position)?.let { itemClick.value = it }
    }

    abstract fun setData()

    abstract fun match(sequence: CharSequence, item: T): Boolean

    /**
     * A null or empty query empties the displayed list instead of showing the whole source.
     */
    fun searchKeyword(sequence: CharSequence?) {
        if (sequence == null || sequence.isEmpty()) {
            clear()
            invalidate()
            return
        }
        filterItems(sequence)
    }

    protected open fun update(list: List<T>?) {
        if (list == null) return
        clear()
        addAll(list)
        invalidate()
    }

    private fun filterItems(sequence: CharSequence) {
        val list: MutableList<T> = ArrayList()
        // When no source has been stored, the empty list still reaches update, so the display is
        // cleared.
        data?.let {
            for (it in data!!) {
                if (match(sequence, it)) {
                    list.add(it)
                }
            }
        }
        update(list)
    }
}
