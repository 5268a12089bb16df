/*
 * Text predicates and clipboard copying in the Strings object, plus nullable CharSequence
 * extensions that forward to it under many names.
 */
package vector.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import vector.appContext

/**
 * Null-safe text checks and clipboard helpers. Empty means null or no characters; blank also
 * counts text of only whitespace.
 */
object Strings {

    /**
     * Must match the whole text: "1." also passes, while ".", "1e5" and "1,000" do not; \d here
     * matches only ASCII digits.
     */
    private val NUMERIC = Regex("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)")

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.length == 0

    /**
     * isNotEmpty, notEmpty and hasText are the same test under three names.
     */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    @JvmStatic
    fun notEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !isEmpty(text)

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** A plain decimal number such as "12", "-3.5" or ".5"; no exponent or grouping. */
    @JvmStatic
    fun isNumeric(text: CharSequence?): Boolean = text != null && NUMERIC.matches(text)

    /** Puts the text on the system clipboard as plain text; null is ignored. */
    @JvmStatic
    fun copy(text: CharSequence?) {
        text ?: return
        // Returns quietly if the clipboard service cannot be obtained.
        val manager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // The clip label is null; only the text matters.
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    @JvmStatic
    fun copyToClipboard(text: CharSequence?) = copy(text)
}

fun isEmpty(text: CharSequence?): Boolean = Strings.isEmpty(text)

/**
 * Renamed because it has the same JVM signature, isEmpty(CharSequence), as the top-level function
 * above.
 */
@JvmName("isEmptyExt")
fun CharSequence?.isEmpty(): Boolean = Strings.isEmpty(this)

/**
 * Each of these forwards to Strings, so null counts as empty and whitespace-only text counts as
 * not empty.
 */
fun CharSequence?.isNotEmpty(): Boolean = Strings.isNotEmpty(this)

fun CharSequence?.notEmpty(): Boolean = Strings.isNotEmpty(this)

fun CharSequence?.hasText(): Boolean = Strings.isNotEmpty(this)

fun CharSequence?.hasContent(): Boolean = Strings.isNotEmpty(this)

fun CharSequence?.isEmptyText(): Boolean = Strings.isEmpty(this)

fun CharSequence?.isEmptyOrNull(): Boolean = Strings.isEmpty(this)

fun CharSequence?.isNotEmptyOrNull(): Boolean = Strings.isNotEmpty(this)

fun CharSequence?.isNotNullOrEmpty(): Boolean = Strings.isNotEmpty(this)

/**
 * Uses the blank check: "  " gives false here, though isNotEmpty gives true.
 */
fun CharSequence?.isNotNullOrBlank(): Boolean = !Strings.isBlank(this)

/** Not empty and not the text "null", which some server fields carry for a missing value. */
fun CharSequence?.isNotNullStr(): Boolean = Strings.isNotEmpty(this) && this.toString() != "null"

/** A plain decimal number, so toDouble() will not throw. */
fun CharSequence?.isFoneNumeric(): Boolean = Strings.isNumeric(this)

/** Trimmed text; null gives "". */
fun CharSequence?.cleanText(): String = this?.trim()?.toString() ?: ""

/**
 * Same as Strings.copy, so null does nothing.
 */
fun CharSequence?.copyToClipboard() = Strings.copy(this)

/** True for a null or empty collection. */
fun Collection<*>?.empty(): Boolean = this == null || this.isEmpty()
