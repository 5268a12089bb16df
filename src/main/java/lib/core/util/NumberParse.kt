package lib.core.util

/**
 * Null, empty or unreadable text gives 0.
 */
fun parseInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0
