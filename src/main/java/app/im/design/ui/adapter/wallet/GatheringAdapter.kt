/*
 * Draws a list of transaction entries (avatar, name, amount and coin) as one stacked card. The
 * background and padding of each row depend on where it sits in the list, so the top and bottom
 * edges look rounded.
 */
package app.im.design.ui.adapter.wallet

import app.im.app.R
import lxtx.im.model.message.TransactionMessage
import app.im.util.AvatarUtil
import lib.chat.ui.adapter.BaseAdapter
import vector.fit.DensityConverter
import vector.ext.ui.ViewUtils
import vector.util.Res

class GatheringAdapter : BaseAdapter<TransactionMessage, GatheringVH>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_gathering_view
    }

    override fun refreshView(position: Int, holder: GatheringVH) {
        getItem(position)?.also {
            holder.ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait).shaper(AvatarUtil.getAvatarShaper2()).thumbnail(it.userAvatarUrl).init()
            holder.tvName.text = it.name
            holder.tvAmount.text = it.amount
            holder.tvCoinName.text = it.coinName
            // A single entry gets the full card background with padding on every side (15dp sides,
            // 10dp top, 15dp bottom). Every branch sets both background and padding, so a reused
            // holder never keeps an earlier row's styling.
            if (position == 0 && getDataList()?.size == 1){
                holder.layoutContent.background = Res.getDrawable(R.drawable.shape_wallet_gathering_content_bg)
                ViewUtils.setPadding(holder.layoutContent,DensityConverter.dp(15).toInt(),DensityConverter.dp(10).toInt()
                    ,DensityConverter.dp(15).toInt(),DensityConverter.dp(15).toInt())
            }else if (position == 0) {
                holder.layoutContent.background = Res.getDrawable(R.drawable.shape_wallet_gathering_item_bg)
                ViewUtils.setPadding(holder.layoutContent,DensityConverter.dp(15).toInt(),DensityConverter.dp(10).toInt()
                    ,DensityConverter.dp(15).toInt(),0)
            }else if(position == (getDataList()?.size ?: -1) - 1){
                holder.layoutContent.background = Res.getDrawable(R.drawable.shape_wallet_gathering_item_bottom_bg)
                ViewUtils.setPadding(holder.layoutContent,DensityConverter.dp(15).toInt(),0
                    ,DensityConverter.dp(15).toInt(),DensityConverter.dp(15).toInt())
            } else {
                holder.layoutContent.setBackgroundColor(Res.getColor(R.color.white))
                ViewUtils.setPadding(holder.layoutContent,DensityConverter.dp(15).toInt(),0
                    ,DensityConverter.dp(15).toInt(),0)
            }
        }
    }
}
