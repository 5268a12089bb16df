/*
 * Runs a block only when two nullable values are both present.
 */
package util.lang

/**
 * Runs [block] with this and [other] only when neither is null.
 */
inline fun <A : Any, B : Any> A?.handle(other: B?, block: (A, B) -> Unit) {
    if (this != null && other != null) block(this, other)
}
