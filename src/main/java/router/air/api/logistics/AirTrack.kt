/*
 * Holds up to four optional callbacks, each set by its on* method and fired by the matching
 * no-argument method, which AirPost calls; firing one that was never set does nothing.
 */
package router.air.api.logistics

/**
 * The callbacks of one [AirDrop]: found and lost tell whether its path is registered, arrival
 * that the target was started, intercept that the host could start nothing.
 */
class AirTrack {
    private var arrival: (() -> Unit)? = null
    private var lost: (() -> Unit)? = null
    private var found: (() -> Unit)? = null
    private var intercept: (() -> Unit)? = null

    /**
     * Each on* call replaces the callback set before it.
     */
    fun onArrival(block: () -> Unit) {
        arrival = block
    }

    fun onLost(block: () -> Unit) {
        lost = block
    }

    fun onFound(block: () -> Unit) {
        found = block
    }

    fun onIntercept(block: () -> Unit) {
        intercept = block
    }

    /**
     * Firing does not clear the callback, so calling it again runs it again.
     */
    fun arrival() {
        arrival?.invoke()
    }

    fun lost() {
        lost?.invoke()
    }

    fun found() {
        found?.invoke()
    }

    fun intercept() {
        intercept?.invoke()
    }
}
