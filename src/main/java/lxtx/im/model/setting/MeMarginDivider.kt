/*
 * Holds no data; type() always returns MARGIN_DIVIDER.
 */
package lxtx.im.model.setting

/** A thin divider between rows. */
class MeMarginDivider : Me {
    override fun type() = MeType.MARGIN_DIVIDER
}
