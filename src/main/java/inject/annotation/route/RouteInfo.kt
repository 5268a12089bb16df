/*
 * Holds one path's registration, resolving the class name to a Class only when target is first
 * read.
 */
package inject.annotation.route

/**
 * One registered route: [path] names the class [className] (an activity to start or a service to
 * create). Of two routes for one path, the higher [priority] wins.
 */
class RouteInfo(
    val path: String,
    val priority: Int,
    val className: String
) {
    /**
     * Loaded on first use, so a registered but missing class only fails when it is asked for.
     */
    val target: Class<*>? by lazy {
        try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            // lazy keeps the null, so a missing class is looked up once and then reported as null
            // without retrying.
            null
        }
    }
}
