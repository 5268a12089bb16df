/*
 * A flat list adapter that fills each receive-detail row from a GamesReceiveDetailList item. It
 * sets the name, the amount followed by the coin, and the formatted creation time. It also loads a
 * circular avatar with a default placeholder and shows the thunder marker only when
 * thunderPointFlag is set.
 */
package lxtx.im.design.ui.adapter.game

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.game.GamesReceiveDetailList
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.util.TimeUtil

class MinesweeperReceiveDetailAdapter : BaseAdapter<GamesReceiveDetailList, MinesweeperReceiveDetailVH>() {

    override fun getLayoutId(): Int {
        return R.layout.layout_item_game_minesweeper_receive_detail
    }

    override fun refreshView(position: Int, vh: MinesweeperReceiveDetailVH) {
        // A position with no item leaves the row untouched.
        val model = getItem(position) ?: return
        vh.nameView.setText(model.name)
        vh.amountView.setText(model.amount + model.coin)
        vh.timeView.setText(TimeUtil.format(model.createTime, "yyyy-MM-dd HH:mm:ss"))
        vh.avatarView.placeholder(R.drawable.ic_default_user_head_portrait).shaper(CircleShaper()).url(model.avatar).show()
        // Both branches are needed because holders are reused, so setting only one state would
        // carry a previous row's marker over.
        if (model.thunderPointFlag) {
            ViewUtils.show(vh.thunderView)
        } else {
            ViewUtils.hide(vh.thunderView)
        }
    }

}
