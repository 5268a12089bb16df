/*
 * A TextView usable in both group and child rows: group calls go to a GroupWinMoneyBinding, child
 * calls go to a ChildWinMoneyBinding, and both helpers receive this same view at construction.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList

class WinMoneyBindTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextView(context,attrs,defStyleAttr),GroupBindingInterface,ChildBindingInterface{

    private val groupBinding = GroupWinMoneyBinding()
    private val childBinding = ChildWinMoneyBinding()

    /**
     * Both helper fields are declared above, so they already exist here, and the child helper is
     * linked before the group one.
     */
    init {
        initChildBindView(this)
        initGroupBindView(this)
    }

    override fun initChildBindView(view: View) {
        childBinding.initChildBindView(view)
    }

    /**
     * Unlike setGroupResult, child binding takes a detail entry and has no remark argument.
     */
    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        childBinding.setChildResult(detail,redPackerCoin,gameCoin,gameType)
    }

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String , remark: String ) {
        groupBinding.setGroupResult(record,redPackerCoin,gameCoin,gameType,remark)
    }

    /**
     * Each click check is answered by its own helper alone.
     */
    override fun canClickOnChild() = childBinding.canClickOnChild()

    override fun canClickOnGroup() = groupBinding.canClickOnGroup()

    override fun initGroupBindView(view: View) {
        groupBinding.initGroupBindView(view)
    }

}
