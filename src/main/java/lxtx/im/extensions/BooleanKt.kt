/*
 * Turns a nullable Boolean into a plain one, treating null as false.
 */
package lxtx.im.extensions

fun Boolean?.orFalse(): Boolean {
    return this ?: false
}
