package lib.chat.util

/**
 * Joins an amount and its coin with a space, e.g. "100 USDT".
 */
fun combine(amount: String, coin: String): String = if (coin.isEmpty()) amount else "$amount $coin"

/**
 * A message's format code as a number; a missing or unreadable code gives -1.
 */
fun parseFormat(format: String?): Int = format?.trim()?.toIntOrNull() ?: -1

/**
 * Null, empty or unreadable text gives 0f.
 */
fun String?.toFloatValue(): Float = this?.trim()?.toFloatOrNull() ?: 0f
