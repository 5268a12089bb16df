/*
 * Joins two texts with one space between.
 */
package lib.chat.ext

/**
 * Two texts with one space between, e.g. "12.5 USDT"; a null part counts as empty.
 */
fun plusSpace(first: String?, second: String?): String = "${first.orEmpty()} ${second.orEmpty()}"

/**
 * JVM-renamed because the infix form would compile to the same static plusSpace(String, String).
 */
@JvmName("plusSpaceAfter")
infix fun String?.plusSpace(second: String?): String = plusSpace(this, second)
