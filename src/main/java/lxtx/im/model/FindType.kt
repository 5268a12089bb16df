/*
 * Enum whose four constants name the display styles; no data is attached to them.
 */
package lxtx.im.model

/**
 * How a Discover entry is shown: a plain button, one with a red dot, or one with one or two texts
 * on the right.
 */
enum class FindType {
    TYPE_BUTTON,
    TYPE_POINT,
    TYPE_SINGLE_TEXT,
    TYPE_TWO_TEXT
}
