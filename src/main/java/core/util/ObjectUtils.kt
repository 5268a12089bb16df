/*
 * Null test as a JvmStatic function for Java and method-reference callers.
 */
package core.util

object ObjectUtils {

    @JvmStatic
    fun isNotNull(value: Any?): Boolean = value != null
}
