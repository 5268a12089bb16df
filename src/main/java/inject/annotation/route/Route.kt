/*
 * Marks a class with a route path and a priority that defaults to 0, kept in class files.
 */
package inject.annotation.route

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Route(
    val path: String,
    val priority: Int = 0
)
