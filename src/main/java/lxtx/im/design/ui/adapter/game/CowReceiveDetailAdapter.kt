/*
 * Fills one row per cow-game receive-detail entry: the name, the amount with its coin, a hand
 * label from GameUtil.numberToNiu joined to the sum, and the avatar. Entries of type "4" show a
 * timestamp and hide the result icons and the win/lose image. Other entries restore the saved
 * icons, show the win or lose word image, and show the winnings.
 */
package lxtx.im.design.ui.adapter.game

import android.graphics.drawable.Drawable
import android.view.View
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.game.GamesReceiveDetailList
import app.im.util.GameUtil
import vector.network.image.CircleShaper
import vector.util.Res
import vector.util.TimeUtil

class CowReceiveDetailAdapter : BaseAdapter<GamesReceiveDetailList, ReceiveDetailVH>() {

    override fun getLayoutId(): Int {
        return R.layout.layout_item_game_cow_receive_detail
    }

    override fun refreshView(position: Int, holder: ReceiveDetailVH) {
        val item = getItemAt(position)

        if (item != null) {
            holder.nameView.text = item.name
            holder.amountView.text = item.amount + item.coin
            // For this label, the niu value is converted by GameUtil, then the game_with string
            // and the raw sum are appended.
            holder.niuView.text = GameUtil.numberToNiu(item.niu) + Res.getString2(R.string.game_with) + item.sum

            if (item.type == "4") {
                // The original drawables are saved in the tag once, before being cleared, so a
                // recycled holder can put them back later for other entry types.
                if (holder.resultView.tag == null) holder.resultView.tag = holder.resultView.compoundDrawables
                // INVISIBLE rather than GONE keeps the image's space, so the row's layout does not
                // shift between the two cases.
                holder.resultImageView.visibility = View.INVISIBLE
                holder.resultView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                holder.resultView.text =
                    TimeUtil.format(item.createTime, "yyyy-MM-dd HH:mm:ss")
                // For type "4", the niu label is always selected, whatever the value of win.
                holder.niuView.isSelected = true
            } else {
                (holder.resultView.tag as? Array<*>)?.let { d ->
                    holder.resultView.setCompoundDrawables(d[0] as Drawable?, d[1] as Drawable?, d[2] as Drawable?, d[3] as Drawable?)
                }
                holder.resultImageView.visibility = View.VISIBLE
                holder.resultImageView.resource(if (item.win) R.drawable.game_ic_cow_win_word else R.drawable.game_ic_cow_lose_word)
                    .load()
                // Unlike the blackjack adapter, this joins the amount and the coin with no space.
                holder.resultView.text = item.winAmount + item.gameCoin
                holder.resultView.isSelected = item.win
                holder.niuView.isSelected = item.win

            }
            holder.avatarView.placeholder(R.drawable.ic_default_user_head_portrait).shaper(CircleShaper()).url(item.avatar).load()
        }
    }

}
