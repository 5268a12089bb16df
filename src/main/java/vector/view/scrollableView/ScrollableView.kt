/*
 * Lets shared code reach the concrete view through self, by way of an unchecked cast that holds as
 * long as T names the implementing class.
 */
package vector.view.scrollableView

/**
 * A list view of the framework wrapped in its pull-to-refresh container. T is the implementing
 * type itself, which self returns.
 */
interface ScrollableView<T : ScrollableView<T>> {

    @Suppress("UNCHECKED_CAST")
    val self: T
        get() = this as T
}
