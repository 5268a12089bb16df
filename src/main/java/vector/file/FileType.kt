/*
 * An enum of file kinds; suffix() returns the same text as the suffix property.
 */
package vector.file

/**
 * File kinds the app writes, with the name suffix (dot included) their files get.
 */
enum class FileType(val suffix: String) {
    JPG(".jpg");

    fun suffix(): String = suffix
}
