/*
 * Abstract view model that owns a grouped-list adapter and passes group and child reads and writes
 * to it. Once init runs, it relays the adapter's bind and unbind callbacks to its own handlers.
 * Collapse and expand requests are published as group positions on two Live values.
 */
package vector.design.viewModel

import android.support.annotation.CallSuper
import app.live.Live
import vector.adapter.GroupAdapterAction
import vector.adapter.MultiGroupAdapterEx
import vector.design.ui.plugin.list.GroupListAction
import vector.model.Group
import vector.util.AdapterFactory
import vector.util.ClassResolver
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
abstract class GroupListViewModelEx<GROUP : Group<CHILD>, CHILD, A : MultiGroupAdapterEx<GROUP, CHILD, *>> : ViewModelEx(), GroupAdapterAction<GROUP, CHILD>, GroupListAction {

    // Instantiates the adapter class given as the type argument A
    val adapter: A = requireNotNull(
        AdapterFactory.create(requireNotNull(ClassResolver.resolve(this, MultiGroupAdapterEx::class) as KClass<A>))
    ) { "can not create adapter instance" } as A

    val liveCollapse = Live<Int>()
    val liveExpand = Live<Int>()

    /**
     * Subclasses that override init must call super, or the adapter never forwards bind and unbind
     * events to the handlers wired below.
     */
    @CallSuper
    override fun init() {
        adapter.setOnGroupViewBound { position, view -> onGroupViewBound(position, view) }
        adapter.setOnGroupViewUnbound { position, view -> onGroupViewUnbound(position, view) }
        adapter.setOnChildViewBound { groupPosition, childPosition, view -> onChildViewBound(groupPosition, childPosition, view) }
        adapter.setOnChildViewUnbound { groupPosition, childPosition, view -> onChildViewUnbound(groupPosition, childPosition, view) }
    }

    override fun addAll(data: List<GROUP>?) = adapter.addAll(data)

    /**
     * Replaces every group with data, for lists that are rebuilt whole on each load.
     */
    fun addAll2(data: List<GROUP>?) {
        // Removing first means the adapter ends up holding only the new groups rather than
        // appending them to the old ones.
        adapter.removeAll()
        adapter.addAll(data)
    }

    override fun addGroup(data: GROUP?) = adapter.addGroup(data)

    override fun addGroup(groupPosition: Int, data: GROUP?) = adapter.addGroup(groupPosition, data)

    /**
     * This list overload inserts all groups at groupPosition through the adapter's positional
     * addAll.
     */
    override fun addGroup(groupPosition: Int, data: List<GROUP>?) = adapter.addAll(groupPosition, data)

    override fun addGroupChild(groupPosition: Int, data: CHILD) = adapter.addGroupChild(groupPosition, data)

    override fun getAll(): List<GROUP> = adapter.getAll()

    override fun getGroup(groupPosition: Int): GROUP? = adapter.getGroup(groupPosition)

    override fun getGroupChild(groupPosition: Int, childPosition: Int): CHILD? = adapter.getChild(groupPosition, childPosition)

    override fun invalidate() = adapter.invalidate()

    /**
     * Nothing collapses or expands here; the group index is only posted to liveCollapse or
     * liveExpand.
     */
    protected fun collapseGroup(index: Int) = liveCollapse.postValue(index)

    protected fun expandGroup(index: Int) = liveExpand.postValue(index)
}
