/*
 * Holds a shared lambda that takes no input and does nothing.
 */
package exchange.impl.design.ui.frag

internal val NoOpAction: () -> Unit = {}
