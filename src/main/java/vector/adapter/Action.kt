/*
 * Declares one no-argument invalidate operation for implementers parameterized by an item type.
 */
package vector.adapter

interface Action<T> {

    fun invalidate()
}
