/*
 * Each row reports its MeType through type(), one type per implementing class.
 */
package lxtx.im.model.setting

/** A row of the Me and settings pages. */
interface Me {
    fun type(): MeType
}
