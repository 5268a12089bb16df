/*
 * Fills one row per blackjack receive-detail entry with the name, the amount with its coin, the
 * points and the avatar. The result line depends on type: entries of type "4" show a timestamp
 * with the result icons removed and a bust marker above 21 points. Other entries show the winnings
 * with the icons restored.
 */
package lxtx.im.design.ui.adapter.game

import android.graphics.drawable.Drawable
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.game.GamesReceiveDetailList
import vector.ext.ui.hide
import vector.ext.ui.show
import vector.network.image.CircleShaper
import vector.util.Res
import vector.util.TimeUtil

class BlackJackReceiveDetailAdapter : BaseAdapter<GamesReceiveDetailList, BlackJackReceiveDetailVH>() {

    override fun getLayoutId(): Int {
        return R.layout.layout_item_game_black_jack_receive_detail
    }

    override fun refreshView(position: Int, holder: BlackJackReceiveDetailVH) {
        val item = getItemAt(position)

        if (item != null) {
            holder.nameView.text = item.name
            holder.amountView.text = item.amount + item.coin
            holder.pointsView.text = String.format(Res.getString2(R.string.chat_game_black_jack_points),item.sum)

            if (item.type == "4") {
                // The layout's original four compound drawables are stored in the tag only once,
                // before being cleared, so a recycled holder can restore them later for a row that
                // is not type "4".
                if (holder.resultView.tag == null) holder.resultView.tag = holder.resultView.compoundDrawables
                holder.resultView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                holder.resultView.text =
                    TimeUtil.format(item.createTime, "yyyy-MM-dd HH:mm:ss")
                holder.pointsView.isSelected = item.win
                // A sum of 22 shows the bust marker, and 21 hides it.
                if (item.sum.toInt() > 21) {
                    holder.bustView.show()
                } else {
                    holder.bustView.hide()
                }
            } else {
                (holder.resultView.tag as? Array<*>)?.let { d ->
                    holder.resultView.setCompoundDrawables(d[0] as Drawable?, d[1] as Drawable?, d[2] as Drawable?, d[3] as Drawable?)
                }
                holder.resultView.text = item.winAmount + " " + item.gameCoin
                holder.resultView.isSelected = item.win
                holder.pointsView.isSelected = item.win
                // Hidden here so a recycled holder does not keep the bust marker from an earlier
                // type "4" row.
                holder.bustView.hide()

            }
            holder.avatarView.placeholder(R.drawable.ic_default_user_head_portrait).shaper(CircleShaper()).url(item.avatar).load()
        }
    }

}
