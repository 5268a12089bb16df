/*
 * Inline, so the block may return from the caller's function.
 */
package ext.common.lang.nullable

/**
 * Runs [block] only when [value] is null.
 */
inline fun <T> ifNull(value: T?, block: () -> Unit) {
    if (value == null) block()
}
