/*
 * Shows blackjack results, choosing a layout from each group's or child's dataType and, after the
 * base binding, painting the row's layoutRoot background. Groups are painted from renderType and
 * children from dataType, so the two tables use different numbers. A group tap lets GameUtil
 * update the item's renderType, flips expanded, and repaints the visible holder at once without a
 * list refresh.
 */
package lxtx.im.design.ui.adapter.game

import android.view.View
import lxtx.im.app.R
import app.im.util.GameUtil
import vector.util.Res

class BlackJackLotteryResultsAdapter : BaseGameAdapter() {
    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: BaseGameVH) {
        super.refreshGroupView(groupPosition, isExpanded, holder)

        // Runs on every bind, so a recycled holder is repainted from its new group's renderType.
        updateGroupBackground(holder,groupPosition)

    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: BaseGameVH) {

        super.refreshChildView(groupPosition, childPosition, isLastChild, holder)

        updateChildBackground(holder,groupPosition,childPosition)


    }

    override fun onGroupViewClick(position: Int, v: View) {
        val item = getGroupItem(position) ?: return

        // Called before expanded is flipped, so GameUtil sees the state the group had before the
        // tap.
        GameUtil.changeGroupRenderType(item)

        item.expanded = !item.expanded
        // getGroupHolder returns null when the row is off screen; the next refreshGroupView paints
        // it instead.
        val holder = getGroupHolder(position)
        if (holder != null) updateGroupBackground(holder, position)
    }

    override fun getGroupLayoutId(groupType: Int): Int {
        // Types 8 to 11 all use the lose layout, while 4, 5 and any unlisted value fall to the
        // generic group layout; for example, dataType 10 gives group_lose.
        return when (groupType) {
            3 -> R.layout.layout_item_game_black_jack_lottery_result_banker
            0 -> R.layout.layout_item_game_black_jack_lottery_result_single_win
            1 -> R.layout.layout_item_game_black_jack_lottery_result_single_win_bottom
            8 -> R.layout.layout_item_game_black_jack_lottery_result_group_lose
            9 -> R.layout.layout_item_game_black_jack_lottery_result_group_lose

            10 -> R.layout.layout_item_game_black_jack_lottery_result_group_lose
            11 -> R.layout.layout_item_game_black_jack_lottery_result_group_lose

            2 -> R.layout.layout_item_game_black_jack_lottery_result_single_win_total_profit
            7 -> R.layout.layout_item_game_black_jack_lottery_result_space
            6 -> R.layout.layout_item_game_black_jack_lottery_result_head_divider

            else -> {
                R.layout.layout_item_game_black_jack_lottery_result_group
            }
        }
    }

    override fun getChildLayoutId(childType: Int): Int {
        return when (childType) {
            // Child types 0 and 1 share the single-win layout and every other type uses the
            // generic child layout.
            0, 1 -> R.layout.layout_item_game_black_jack_result_child_single_win
            else -> {
                R.layout.layout_item_game_black_jack_result_child
            }
        }
    }

    override fun getChildTypeCount(): Int {
        return 6
    }

    override fun getGroupTypeCount(): Int {
        // Group types run from 0 to 11 in getGroupLayoutId, which is twelve values.
        return 12
    }

    /**
     * Render types not listed here, such as 0 to 3, 6 and 7, leave the background as it already
     * is.
     */
    private fun updateGroupBackground(holder: BaseGameVH, groupPosition: Int) {

        val group = getGroupItem(groupPosition) ?: return
        when (group.renderType) {
            4 -> holder.layoutRoot.setBackgroundColor(Res.getColor(R.color.color_f1bf8d))
            5 -> holder.layoutRoot.setBackgroundResource(R.drawable.shape_game_black_jack_win_bottom_half_round)
            8 -> holder.layoutRoot.setBackgroundResource(R.drawable.shape_game_black_jack_lost_top_half_round)
            9 -> holder.layoutRoot.setBackgroundColor(Res.getColor(R.color.color_fefdfb))
            10 -> holder.layoutRoot.setBackgroundResource(R.drawable.shape_game_black_jack_lost_bottom_half_round)
            11 -> holder.layoutRoot.setBackgroundResource(R.drawable.shape_white_round_rect)
        }
    }

    private fun updateChildBackground(holder: BaseGameVH, groupPosition: Int, childPosition: Int) {
        // Despite its name, this is the child item; a child dataType of 1 gets no background
        // change.
        val group = getChild(groupPosition, childPosition) ?: return

        when (group.dataType) {
            0 -> holder.layoutRoot.setBackgroundResource(R.drawable.game_black_jack_bg_single_win_middle)
            2 -> holder.layoutRoot.setBackgroundColor(Res.getColor(R.color.color_f1bf8d))
            3 -> holder.layoutRoot.setBackgroundResource(R.drawable.shape_game_black_jack_win_bottom_half_round)
            4 -> holder.layoutRoot.setBackgroundColor(Res.getColor(R.color.color_fefdfb))
            5 -> holder.layoutRoot.setBackgroundResource(R.drawable.shape_game_black_jack_lost_bottom_half_round)
        }
    }
}
