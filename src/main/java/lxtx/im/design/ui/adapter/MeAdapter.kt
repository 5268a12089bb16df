/*
 * Shows the settings list with one row layout per MeType. The view type is the type's ordinal, and
 * getLayoutId maps that ordinal back through MeType.values(). Because of this, the two methods
 * depend on the order of the enum constants.
 */
package lxtx.im.design.ui.adapter

import lxtx.im.app.R
import lxtx.im.model.setting.Me
import lxtx.im.model.setting.MeButton
import lxtx.im.model.setting.MeType
import vector.adapter.MultiAdapterEx

class MeAdapter : MultiAdapterEx<Me, MeViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        val me: Me? = getItem(position)
        // A missing item or a missing type falls back to the button layout.
        return me?.type()?.ordinal ?: MeType.BUTTON.ordinal
    }

    override fun refreshView(position: Int, holder: MeViewHolder, itemType: Int) {
        val model: Any? = getItem(position)
        (model?.let { it as? MeButton })?.run {
            holder.icon().setImageResource(this.icon)
            holder.title().text = this.title
            bindItemClick(position, holder.root())
        }
    }

    override fun getLayoutId(itemType: Int): Int {
        return when (MeType.values()[itemType]) {
            MeType.BUTTON -> R.layout.layout_item_me_button
            MeType.MARGIN_DIVIDER -> R.layout.layout_item_margin_divider
            MeType.LARGE_DIVIDER -> R.layout.layout_item_large_divider
        }
    }
}
