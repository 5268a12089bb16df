/*
 * Lists the seven row kinds; each Authenticate subclass passes one of them.
 */
package lxtx.im.model.setting

/** Kind of a row in the identity verification form. */
enum class InfoType {
    DIVIDER, INPUT, TEXT, IMAGE, SAMPLE, BUTTON, SELECT
}
