package vector.design.viewModel

import android.support.v7.widget.RecyclerView
import android.view.View
import vector.adapter.AdapterAction
import vector.adapter.MultiAdapterEx
import vector.design.ui.plugin.list.ListAction
import vector.util.AdapterFactory
import vector.util.ClassResolver
import kotlin.reflect.KClass

/**
 * The casts to KClass<A> and A cannot be checked at runtime because of type erasure.
 */
@Suppress("UNCHECKED_CAST")
abstract class ListViewModelEx<T, A : MultiAdapterEx<T, *>> : ViewModelEx(), AdapterAction<T>, ListAction {
    private lateinit var dataObserver: RecyclerView.AdapterDataObserver

    // Instantiates the adapter class given as the subclass's type argument
    val adapter: A = requireNotNull(
        AdapterFactory.create(requireNotNull(ClassResolver.resolve(this, MultiAdapterEx::class) as KClass<A>))
    ) { "can not create adapter instance" } as A

    override fun init() {
        // Routes adapter clicks to this view model's onItemClick and onItemLongClick.
        adapter.setItemClickCallback { position, v -> onItemClick(v, position) }
        adapter.setItemLongClickCallback { position, v -> onItemLongClick(v, position) }
        adapter.setViewClickCallback { position, v -> onAdapterViewClick(position, v) }
        adapter.setViewLongClickCallback { position, v -> onAdapterViewLongClick(position, v) }
    }

    /**
     * A long click on a view the adapter bound with bindLongClick.
     */
    open fun onAdapterViewLongClick(position: Int, v: View) {
    }

    /**
     * A click on a view the adapter bound with bindClick; unless overridden it counts as a click
     * on the item.
     */
    open fun onAdapterViewClick(position: Int, v: View) {
        onItemClick(v, position)
    }

    /**
     * Detaches the observer once the view model is cleared, so the adapter stops notifying it.
     */
    override fun onCleared() {
        // dataObserver is lateinit and may never have been assigned; reading it unassigned throws
        // UninitializedPropertyAccessException, so check first.
        if (this::dataObserver.isInitialized) {
            adapter.unregisterAdapterDataObserver(dataObserver)
        }
    }

    override fun getItem(position: Int): T? = adapter.getItem(position)

    override fun addAll(position: Int, data: List<T>?) = adapter.addAll(position, data)

    override fun addAll(data: List<T>?) = adapter.addAll(data)

    override fun add(position: Int, item: T?) = adapter.add(position, item)

    override fun add(item: T?, updateUI: Boolean) = adapter.add(item, updateUI)

    override fun invalidate() {
        adapter.invalidate()
    }

    override fun remove(position: Int) {
        adapter.remove(position)
    }

    override fun removeAll() {
        adapter.removeAll()
    }

    /**
     * Empties the list without redrawing it.
     */
    fun clear() {
        adapter.clear()
    }

    override fun invalidate(position: Int) {
        adapter.invalidate(position)
    }

    override fun remove(item: T) {
        adapter.remove(item)
    }
}
