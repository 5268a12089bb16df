/*
 * Extends Action with adding, inserting, looking up and removing nullable items by value or
 * position, plus per-position invalidation.
 */
package vector.adapter

interface AdapterAction<T> : Action<T> {

    fun add(item: T?, updateUI: Boolean = false)

    fun add(position: Int, item: T?)

    fun addAll(position: Int, data: List<T>?)

    fun addAll(data: List<T>?)

    fun getItem(position: Int): T?

    fun remove(item: T)

    fun remove(position: Int)

    fun removeAll()

    fun invalidate(position: Int)
}
