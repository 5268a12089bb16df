/*
 * Lists the user's own emotion packs with cover, name and count. One flag switches every row
 * between normal mode, which shows the indicator, and edit mode, which shows the edit button and
 * edit handle. notifyStatusChange sets that flag and then rebinds all rows.
 */
package lxtx.im.design.ui.adapter.emotion

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.emotion.ShopEmotionPack
import vector.ext.ui.gone
import vector.ext.ui.visible
import vector.util.Res

class MyEmotionAdapter : BaseAdapter<ShopEmotionPack, EmotionVH>() {

    /**
     * Read on each bind and changed only through notifyStatusChange.
     */
    private var editing: Boolean = false

    override fun getLayoutId() = R.layout.layout_item_my_emotions

    override fun refreshView(position: Int, holder: EmotionVH) {
        getItem(position).apply {
            holder.ivCover.url(this?.cover).load()
            holder.tvName.text = this?.packName
            holder.tvCount.text = String.format(Res.getString2(R.string.emotion_manage_package_count), this?.num)
            if (editing) {
                holder.editButton.visible()
                holder.editHandle.visible()
                holder.indicator.gone()
            } else {
                holder.editButton.gone()
                holder.editHandle.gone()
                holder.indicator.visible()
            }
            // Listeners are bound in both modes; in normal mode the button and handle are gone, so
            // they take no taps.
            bindClick(position, holder.editButton)
            bindClick(position, holder.itemLayout)
            bindTouch(position, holder.editHandle)
        }
    }

    fun notifyStatusChange(editing: Boolean) {
        this.editing = editing
        // Rebinds every row so the new mode shows on all visible items at once.
        notifyDataSetChanged()
    }
}
