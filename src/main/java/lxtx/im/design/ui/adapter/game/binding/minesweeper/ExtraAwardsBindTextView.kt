/*
 * A TextView that works as both a group cell and a child cell for game results, passing every
 * interface call to one of two binder objects it owns. The constructor hands this same view to the
 * child binder and then to the group binder. Later, setGroupResult and setChildResult each fill
 * this one view through their own binder.
 */
package lxtx.im.design.ui.adapter.game.binding.minesweeper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.im.design.ui.adapter.game.binding.ChildBindingInterface
import app.im.design.ui.adapter.game.binding.GroupBindingInterface
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList

class ExtraAwardsBindTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr), ChildBindingInterface, GroupBindingInterface {

    /**
     * Both binders are declared above the init block, and Kotlin initializes properties and init
     * blocks in declaration order, so both exist when init registers the view.
     */
    private val groupBinding = GroupExtraAwardsBinding()
    private val childBinding = ChildExtraAwardsBinding()

    init {
        initChildBindView(this)
        initGroupBindView(this)
    }

    override fun initChildBindView(view: View) {
        childBinding.initChildBindView(view)
    }

    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        childBinding.setChildResult(detail, redPackerCoin, gameCoin, gameType)
    }

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        groupBinding.setGroupResult(record, redPackerCoin, gameCoin, gameType, remark)
    }

    /**
     * Whether a tap counts is decided by the binder for that kind of row, not by the view.
     */
    override fun canClickOnChild(): Boolean {
        return childBinding.canClickOnChild()
    }

    override fun canClickOnGroup(): Boolean {
        return groupBinding.canClickOnGroup()
    }

    override fun initGroupBindView(view: View) {
        groupBinding.initGroupBindView(view)
    }
}
