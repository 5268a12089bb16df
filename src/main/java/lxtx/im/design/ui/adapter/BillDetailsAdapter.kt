/*
 * Binds ServiceContent items into three row layouts chosen by each item's layoutType. Type 0 shows
 * a name and content, type 1 adds a circle-cropped coin image loaded from a URL, and type 2 shows
 * a head drawable with text. getItemViewType returns layoutType, getLayoutId maps it to a layout,
 * and refreshView fills the matching holder views.
 */
package lxtx.im.design.ui.adapter

import lxtx.im.app.R
import lxtx.im.model.ServiceContent
import vector.adapter.MultiAdapterEx
import vector.network.image.CircleShaper
import vector.util.Res

class BillDetailsAdapter() : MultiAdapterEx<ServiceContent, BillDetailsViewHolder>() {




    override fun refreshView(position: Int, holder: BillDetailsViewHolder, itemType: Int) {
        // A position with no item leaves the holder as it was.
        val item = getItem(position)?:return

        when (itemType) {
            0 -> {
                holder.nameText.text = item.name
                holder.contentText.text = item.content
                // backgroundType "1" selects the rounded-corner shape; any other value gets the
                // plain shape.
                holder.backgroundView.background = if(item.backgroundType == "1"){
                    Res.getDrawable(R.drawable.shape_bill_details_corner)
                }else{
                    Res.getDrawable(R.drawable.shape_bill_details_normal)
                }

            }
            2 -> {

                holder.headImage.resource(item.headDrawableId).load()
                holder.headText.text = item.content
            }
            1 -> {
                holder.nameText.text = item.name
                holder.contentText.text = item.content

                holder.coinImage.placeholder(R.drawable.ic_default_photo).shaper(CircleShaper()).url(item.coinUrl).load()
                holder.backgroundView.background = if(item.backgroundType == "1"){
                    Res.getDrawable(R.drawable.shape_bill_details_corner)
                }else{
                    Res.getDrawable(R.drawable.shape_bill_details_normal)
                }
            }
        }

    }

    override fun getLayoutId(itemType: Int): Int {

        when (itemType) {
            0 -> {
                return R.layout.layout_item_bill_detail
            }
            2 -> {
                return R.layout.layout_item_bill_detail_head
            }
            1 -> {
                return R.layout.layout_item_bill_detail_coin
            }
        }
        // Unknown types, including the -1 from getItemViewType, fall back to the plain detail
        // layout, and refreshView binds nothing for them.
        return  R.layout.layout_item_bill_detail
    }

//    选择对应的item类型
    override fun getItemViewType(position: Int): Int {

        val item = getItem(position)


        if (item is ServiceContent){
            return item.layoutType
        }
        return  -1
    }


}
