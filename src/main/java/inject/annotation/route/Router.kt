/*
 * Resolves paths through the shared registry. It builds navigation requests, or creates and caches
 * one service object per path.
 */
package inject.annotation.route

/**
 * Starts the activity or hands out the service that a path names in [registry].
 */
object Router {

    /**
     * JvmField lets Java callers read Router.registry as a plain field.
     */
    @JvmField
    val registry = RouteRegistry()

    /**
     * Created services by path; guarded by getService's lock.
     */
    private val services = HashMap<String, Any>()

    /**
     * For callers written as `Router.instance.xxx(..)`.
     */
    @JvmStatic
    val instance: Router
        get() = this

    @JvmStatic
    fun build(path: String): RouteRequest = RouteRequest(path)

    @JvmStatic
    fun create(path: String): RouteRequest = build(path)

    /**
     * The service registered under [path], created once with its no-argument constructor and
     * reused after; null when the path is unknown or the class cannot be created.
     */
    @JvmStatic
    @Synchronized
    fun getService(path: String): Any? {
        services[path]?.let { return it }
        val target = registry.find(path)?.target ?: return null
        // newInstance needs an accessible no-argument constructor. A failure is not cached, so the
        // next call tries again.
        val service = try {
            target.newInstance()
        } catch (e: Exception) {
            return null
        }
        services[path] = service
        return service
    }

    /**
     * Returns the service, not a navigation.
     */
    @JvmStatic
    fun navigation(path: String): Any? = getService(path)
}
