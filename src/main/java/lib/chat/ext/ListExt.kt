/*
 * Gives the first element, or null when the list is null or empty.
 */
package lib.chat.ext

fun <T> List<T>?.firstOrNull(): T? {
    if (this != null && this.isNotEmpty()) {
        return this[0]
    }
    return null
}
