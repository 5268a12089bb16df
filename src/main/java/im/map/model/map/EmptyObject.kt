/*
 * Holds string constants for a blank value and a zero value.
 */
package im.map.model.map

object EmptyObject {
    const val EMPTY = ""
    const val EMPTY_ZERO = "0"
}
