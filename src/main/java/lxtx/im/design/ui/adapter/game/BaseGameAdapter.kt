/*
 * Renders lottery results in a two-level expandable list by walking each row's view tree and
 * handing data to every view that implements the group or child binding interface.
 * refreshGroupView and refreshChildView both start findView at the holder's layoutRoot, passing
 * the current item plus the coin, type and remark strings held by the adapter. Those strings are
 * shared by all rows and default to empty, so setDetailsData should run before rows are bound; it
 * does not redraw rows already shown. Group taps are routed from init to onGroupViewClick.
 */
package lxtx.im.design.ui.adapter.game

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import lxtx.im.app.R
import app.im.design.ui.adapter.game.binding.ChildBindingInterface as ChildBinding
import app.im.design.ui.adapter.game.binding.GroupBindingInterface as GroupBinding
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList
import vector.adapter.GroupAdapterEx
import vector.adapter.GroupListViewHolderEx
import vector.ext.bind.bindView

abstract class BaseGameAdapter : GroupAdapterEx<LotteryResultsList, LotteryResultsDetailList, BaseGameAdapter.BaseGameVH>() {

    /**
     * This and the following string fields are handed unchanged to every binding view found by
     * findView.
     */
    private var redPacketCoin: String = ""

    private var gameCoin: String = ""

    private var gameType: String = ""

    private var gameRemark: String = ""

    private var gameRole = ""

    // Last holder bound per group position, for repainting a row in place (see getGroupHolder).
    private val groupHolders = SparseArray<BaseGameVH>()

    init {
        // Registered in init so that every group tap reaches the overridable hook without each
        // subclass wiring its own listener.
        setOnGroupClick { groupPosition, v -> onGroupViewClick(groupPosition, v) }
    }

    /**
     * A tap on a group row; subclasses expand or collapse it.
     */
    open fun onGroupViewClick(position: Int, v: View) {
    }

    /**
     * The holder now showing the group, or null when the row is off screen.
     */
    fun getGroupHolder(groupPosition: Int): BaseGameVH? =
        groupHolders[groupPosition]?.takeIf { it.groupPosition == groupPosition && !it.isChildRow }

    override fun initGroupView(groupPosition: Int, isExpanded: Boolean, holder: BaseGameVH) {
    }

    override fun initChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: BaseGameVH) {
    }

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: BaseGameVH) {
        // Holders are recycled, so this entry can later point at a holder showing another row;
        // getGroupHolder rechecks groupPosition and isChildRow for that reason.
        groupHolders.put(groupPosition, holder)
        // The child position is not read on the group path.
        findView(holder.layoutRoot, true, groupPosition, 0)

    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: BaseGameVH) {
        findView(holder.layoutRoot, false, groupPosition, childPosition)

    }

    override fun getGroupLayoutRes(): Int {
        return 0
    }

    override fun getChildLayoutRes(): Int {
        return 0
    }

    override fun getGroupType(groupPosition: Int): Int {
        // The item's dataType becomes the row's view type; the !! throws when the position has no
        // item.
        return getGroupItem(groupPosition)!!.dataType
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return getChild(groupPosition, childPosition)!!.dataType
    }

    fun setDetailsData(
        redPacketCoin: String,
        gameCoin: String,
        gameType: String,
        gameRemark: String = "",
        gameRole:String="",
    ) {
        this.redPacketCoin = redPacketCoin
        this.gameCoin = gameCoin
        this.gameType = gameType
        this.gameRemark = gameRemark
        this.gameRole = gameRole
    }

    /**
     * Depth-first walk over all descendants of viewGroup, never viewGroup itself; every matching
     * view is filled, not just the first, and the child path passes no gameRemark.
     */
    private fun findView(viewGroup: ViewGroup?, isGroup: Boolean, groupPosition: Int, childPosition: Int) {
        //把父布局排除在外
        if (viewGroup != null) {
            for (i in 0 until viewGroup.childCount) {
                val v = viewGroup.getChildAt(i)

                if (isGroup) {
                    if (v is GroupBinding) {
                        v.setGroupResult(getGroupItem(groupPosition)!!, redPacketCoin, gameCoin, gameType, gameRemark)
                        if (v.canClickOnGroup()) {
                            // Click binding is per matching view, and only for views that opt in
                            // through canClickOnGroup.
                            bindGroupClick(groupPosition, v)
                        }
                    }
                } else {
                    if (v is ChildBinding) {
                        v.setChildResult(getChild(groupPosition, childPosition)!!, redPacketCoin, gameCoin, gameType)
                        if (v.canClickOnChild()) {
                            bindChildClick(groupPosition, childPosition, v)
                        }
                    }
                }

                // The recursion runs after v is handled, so a ViewGroup that itself implements a
                // binding interface is filled and its descendants are searched too.
                if (v is ViewGroup) findView(v, isGroup, groupPosition, childPosition)
            }
        }
    }

    open class BaseGameVH(v: View) : GroupListViewHolderEx(v) {
        /**
         * Every group and child layout needs a view with this id, because findView starts its
         * search here.
         */
        val layoutRoot: ViewGroup by bindView(R.id.game_layout_root)

        /**
         * The whole row around layoutRoot.
         */
        val layoutRoot2: View
            get() = itemView
    }
}
