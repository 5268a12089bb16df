/*
 * Keeps one RouteInfo per path, so the Router can find it later.
 */
package inject.annotation.route

/**
 * Path to [RouteInfo] table that the generated route/module/Route_*.init() fill.
 */
class RouteRegistry {

    private val routes = HashMap<String, RouteInfo>()

    /**
     * register and find lock on the registry, so concurrent init calls cannot interleave map
     * updates.
     */
    @Synchronized
    fun register(info: RouteInfo) {
        val old = routes[info.path]
        // An equal priority lets the later registration replace the earlier one.
        if (old == null || old.priority <= info.priority) {
            // A lower priority arriving later is dropped; the first registered route stays.
            routes[info.path] = info
        }
    }

    @Synchronized
    fun find(path: String): RouteInfo? = routes[path]
}
