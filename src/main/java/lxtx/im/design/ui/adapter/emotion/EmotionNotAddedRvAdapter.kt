/*
 * Binds not-added shop emotion packs: each row shows pack name, formatted count and a click area,
 * plus a five-column grid previewing up to five emotions.
 */
package lxtx.im.design.ui.adapter.emotion

import android.support.v7.widget.GridLayoutManager
import lib.chat.ui.adapter.BaseAdapter
import vector.util.res.getRes
import lxtx.im.app.R
import lxtx.im.model.emotion.ShopEmotionPack

class EmotionNotAddedRvAdapter : BaseAdapter<ShopEmotionPack, EmotionNotAddedVH>() {
    override fun getLayoutId() = R.layout.layout_item_emotion_not_added

    override fun refreshView(position: Int, holder: EmotionNotAddedVH) {
        val item = getItem(position)
        holder.tvPackName.text = item?.packName
        holder.tvPackCount.text = String.format(R.string.emotion_manage_package_count.getRes(), item?.num)
        setOnViewClick(position, holder.clickArea)

        // With no detail list, the name, count and click still bind, and the preview grid is
        // cleared.
        val detailList = item?.detailList ?: run {
            holder.rvPreview.adapter = null
            return
        }
        // not more than 5
        val list = if (detailList.size > 5) detailList.slice(0..4) else detailList
        // Recycled rows keep their grid manager, so it is created only once per RecyclerView.
        if (holder.rvPreview.layoutManager == null) {
            holder.rvPreview.layoutManager = GridLayoutManager(getContext(), 5)
        }
        // A new inner adapter per bind replaces any previous pack's preview data.
        holder.rvPreview.adapter = EmotionNotAddedInnerRvAdapter()
        (holder.rvPreview.adapter as? EmotionNotAddedInnerRvAdapter)?.let {
            it.setData(list)
        }
    }

}
