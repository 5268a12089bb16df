/*
 * Declares group-list operations: fetching all groups, a group or a child by position, and
 * inserting single groups, group lists or children.
 */
package vector.adapter

import vector.model.Group

interface GroupAdapterAction<T : Group<*>, CHILD> : Action<T> {
    fun getAll(): List<T>
    fun getGroup(groupPosition: Int): T?
    fun getGroupChild(groupPosition: Int, childPosition: Int): CHILD?
    fun addGroup(data: T?)
    fun addGroup(groupPosition: Int, data: T?)
    fun addGroup(groupPosition: Int, data: List<T>?)
    fun addGroupChild(groupPosition: Int, data: CHILD)
    fun addAll(data: List<T>?)
}
