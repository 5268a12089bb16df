/*
 * A TextView that delegates group binding to its own GroupTotalWinMoneyBinding, so each view owns
 * a separate helper instance, and construction links that helper to this view.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import lxtx.im.model.game.LotteryResultsList

class TotalWinMoneyBindTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextView(context,attrs,defStyleAttr),GroupBindingInterface
{
    private val groupBinding = GroupTotalWinMoneyBinding()

    init {
        initGroupBindView(this)
    }

    // Passes all five arguments through in the same order, with no checks or conversion here.
    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String , remark: String ) {
        groupBinding.setGroupResult(record,redPackerCoin,gameCoin,gameType,remark)
    }

    override fun canClickOnGroup() = groupBinding.canClickOnGroup()

    override fun initGroupBindView(view: View) {
        groupBinding.initGroupBindView(view)
    }
}
