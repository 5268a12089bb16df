/*
 * Gives LayoutManagerFactory creators: linear() as is, and columnLayoutManager passing spanCount
 * on to grid.
 */
package vector.util

object LayoutManagers {

    fun linear(): LayoutManagerFactory.Creator = LayoutManagerFactory.linear()

    fun columnLayoutManager(spanCount: Int): LayoutManagerFactory.Creator = LayoutManagerFactory.grid(spanCount)
}
