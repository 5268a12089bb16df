package inject.annotation.creator

/**
 * Marks an activity or fragment that has a generated `XxxCreator` launcher; the launcher builds
 * the Intent or arguments from the class's [Arg] fields and injects them back.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Creator
