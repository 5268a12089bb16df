package inject.annotation.creator

/**
 * A field the [Creator] launcher fills from the Intent extras or fragment arguments, under the
 * field's name. An optional one gets its own launcher setter; the others are parameters of
 * `create(..)`.
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.BINARY)
annotation class Arg(val optional: Boolean = false)
