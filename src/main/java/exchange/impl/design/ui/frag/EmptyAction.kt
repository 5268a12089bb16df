/*
 * A no-op callback for any place that expects a () -> Unit.
 */
package exchange.impl.design.ui.frag

object EmptyAction : () -> (Unit) {

    override fun invoke() = Unit
}
