/*
 * A single-entry enum whose extension() returns the dotted suffix text.
 */
package vector.file

/**
 * File name extensions, dot included.
 */
enum class FileSuffix(private val value: String) {
    JPG(".jpg");

    fun extension(): String = value
}
