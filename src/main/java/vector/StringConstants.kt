/*
 * Top-level string constants that callers import directly from the vector package, with no object
 * prefix.
 */
package vector

const val EMPTY = ""

const val EMPTY_ZERO = "0"
