/*
 * Holds no data; type() always returns LARGE_DIVIDER.
 */
package lxtx.im.model.setting

/** A large spacer between sections. */
class MeLargeButton : Me {
    override fun type() = MeType.LARGE_DIVIDER
}
