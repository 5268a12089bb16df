/*
 * Forwards a host's teardown to LayoutFitter.clearFitSet, which is the only thing it does; call it
 * when a screen or dialog ends.
 */
package vector.host

import vector.fit.LayoutFitter

/**
 * Lets go of what the framework keeps for its hosts (screens and dialogs) while they live. The
 * views that LayoutFitter has fitted stay referenced until released, so every host releases
 * them when it is destroyed; views fitted later are scaled afresh.
 */
object HostTracker {

    fun release() = LayoutFitter.clearFitSet()
}
