package vector.adapter

import vector.model.Group

/**
 * Positions index groups, and a second position indexes a child within that group.
 */
interface GroupAdapterAction<T : Group<*>, CHILD> : Action<T> {
    fun getAll():MutableList<T>
    operator fun get(groupPosition: Int): T?
    operator fun get(groupPosition: Int, childPosition: Int): CHILD?
    fun add(data: T?)
    fun add(groupPosition: Int, data: T?)
    fun add(groupPosition: Int, child: CHILD)
    fun addAll(groupPosition: Int, data: MutableList<T>?)
    fun addAll(data: MutableList<T>?)
}
