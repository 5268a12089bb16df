/*
 * Lists shop emotion packs: each row loads the pack cover and shows its name and formatted count.
 * The add button's label and enabled state follow the pack's state, and both the button and the
 * whole row report clicks through bindClick.
 */
package lxtx.im.design.ui.adapter.emotion

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.emotion.ShopEmotionPack
import vector.util.Res

class EmotionShopAdapter : BaseAdapter<ShopEmotionPack, EmotionShopVH>() {
    override fun getLayoutId() = R.layout.layout_item_emotion_shop

    override fun refreshView(position: Int, holder: EmotionShopVH) {
        val pack = getItem(position)
        holder.ivCover.url(pack?.cover).placeholder(R.drawable.drawable_default_photo).load()
        holder.tvName.text = pack?.packName
        holder.tvCount.text = String.format(Res.getString2(R.string.emotion_manage_package_count), pack?.num)
        // Order matters: an added pack reads as added even if its status is "1", a pack that is
        // not added with status "1" reads as off shelf, and any other pack reads as add.
        holder.tvAdd.text = when {
            pack != null && pack.added -> Res.getString2(R.string.emotion_manage_added)
            pack?.status == "1" -> Res.getString2(R.string.emotion_manage_off_shelf)
            else -> Res.getString2(R.string.emotion_manage_add)
        }
        // Enabled only for a non-null pack not yet added, so status plays no part here.
        holder.tvAdd.isEnabled = pack != null && !pack.added
        bindClick(position, holder.tvAdd)
        bindClick(position, holder.itemLayout)
    }
}
