/*
 * An expandable-list adapter that picks a group layout from the group type and paints each row's
 * background after the base class has bound that row. Tapping a group changes its render type
 * through GameUtil and toggles its expanded flag. It then repaints that group's background right
 * away, so the colour follows the new render type without a full refresh.
 */
package lxtx.im.design.ui.adapter.game

import android.view.View
import lxtx.im.app.R
import app.im.util.GameUtil
import vector.util.Res

class MineSweeperLotteryResultsAdapter : BaseGameAdapter() {

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: BaseGameAdapter.BaseGameVH) {
        super.refreshGroupView(groupPosition, isExpanded, holder)
        updateGroupBackground(holder, groupPosition)
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: BaseGameAdapter.BaseGameVH) {
        super.refreshChildView(groupPosition, childPosition, isLastChild, holder)
        updateChildBackground(holder, groupPosition, childPosition)
    }

    /**
     * Returns early if the group or its holder is missing. When only the holder is missing, the
     * render type and expanded flag have still been changed.
     */
    override fun onGroupViewClick(position: Int, v: View) {
        val group = getGroup(position) ?: return
        GameUtil.changeGroupRenderType(group)
        group.expanded = !group.expanded
        val viewHolder = getGroupHolder(position) ?: return
        updateGroupBackground(viewHolder, position)
    }

    private fun updateGroupBackground(holder: BaseGameAdapter.BaseGameVH, position: Int) {
        val group = getGroup(position) ?: return
        // Render types 9 and 10 get a solid colour and type 11 gets a drawable. Any other type
        // leaves whatever background the holder already had.
        when (group.renderType) {
            9,
            10 -> holder.layoutRoot2.setBackgroundColor(Res.getColor(R.color.color_1c234a))
            11 -> holder.layoutRoot2.setBackgroundResource(R.drawable.game_bg_mine_sweeper_other_people_head)
        }
    }

    /**
     * Every child row gets the same colour whatever its position.
     */
    private fun updateChildBackground(holder: BaseGameAdapter.BaseGameVH, groupPosition: Int, childPosition: Int) {
        holder.layoutRoot2.setBackgroundColor(Res.getColor(R.color.color_1c234a))
    }

    override fun getGroupLayoutId(groupType: Int): Int {
        return when (groupType) {
            0 -> R.layout.layout_item_game_mine_sweeper_lottery_result_single_win
            8, 11 -> R.layout.layout_item_game_mine_sweeper_lottery_result_group_lose_head
            else -> R.layout.layout_item_game_mine_sweeper_lottery_result_group_lose
        }
    }

    override fun getChildLayoutId(childType: Int): Int {
        return R.layout.layout_item_game_mine_sweeper_result_child
    }

    override fun getChildTypeCount(): Int {
        return 6
    }

    /**
     * A count of 12 covers group types 0 through 11, and 11 is the highest type this adapter
     * handles.
     */
    override fun getGroupTypeCount(): Int {
        return 12
    }
}
