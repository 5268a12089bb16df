/*
 * Lists service detail entries. Each item's layoutType sets its view type. Type 1 uses a coin
 * layout and also loads a round coin image. Every item, whatever its type, gets its name and
 * content set.
 */
package lxtx.im.design.ui.adapter

import lxtx.im.app.R
import lxtx.im.model.ServiceContent
import vector.adapter.MultiAdapterEx
import vector.network.image.CircleShaper

class ServiceDetailAdapter : MultiAdapterEx<ServiceContent, ServiceDetailViewHolder>() {
    override fun getLayoutId(itemType: Int): Int {
        // Only 1 selects the coin layout; any other value, including the -1 returned for a null
        // item, uses the plain layout.
        return when (itemType) {
            1 -> R.layout.layout_item_service_detail_coin
            else -> R.layout.layout_item_service_detail
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own layoutType is returned unchanged, so values other than 1 stay separate
        // view types even though they share a layout.
        return when (val data = getItemOrNull(position)) {
            is ServiceContent -> {
                data.layoutType
            }
            else -> -1
        }
    }

    override fun refreshView(position: Int, holder: ServiceDetailViewHolder, itemType: Int) {
        getItemOrNull(position)?.run {
            // The coin image is set only for type 1; the name and content below are set for every
            // item.
            if (itemType == 1) {
                //币的类型显示币的图片
                holder.ivCoin.placeholder(R.drawable.ic_default_photo)
                        .shaper(CircleShaper())
                        .thumbnail(coinUrl)
                        .init()
            }
            holder.tvName.text = name
            holder.tvContent.text = content
        }
    }
}
