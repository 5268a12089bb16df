/*
 * Lets one call both observe a request's result and start the request.
 */
package app.net

/**
 * The live that repos hand out for one request: what [toLive] returns.
 */
typealias ELive<T> = ObservableLive<T>

/**
 * Observes the result with block and starts the request at once.
 */
fun <T> ELive<T>.call(block: (T) -> Unit): ELive<T> {
    observe(null, block)
    // load runs directly, without the LOADING check that start makes.
    load()
    return this
}
