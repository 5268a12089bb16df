/*
 * The three row kinds, one returned by each Me implementation.
 */
package lxtx.im.model.setting

/** Kind of a row on the Me and settings pages. */
enum class MeType {
    BUTTON, MARGIN_DIVIDER, LARGE_DIVIDER
}
