/*
 * Three states only: any time before yesterday falls under ORIGIN, however old it is.
 */
package app.im.util

/** How far back a time lies, as DateUtil.getType tells it: today, yesterday or earlier. */
enum class DayLabel {
    TODAY,
    YESTERDAY,
    ORIGIN
}
