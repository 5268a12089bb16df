/*
 * Holds two string key constants, whose values are id and type.
 */
package app.im

object MessageForward {
    const val ID = "id"
    const val TYPE = "type"
}
