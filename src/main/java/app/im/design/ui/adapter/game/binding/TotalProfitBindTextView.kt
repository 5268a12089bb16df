/*
 * A TextView whose group-binding methods all pass straight through to a private
 * GroupTotalProfitBinding, with the view handing itself to that helper once, during construction,
 * before any result is set.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import lxtx.im.model.game.LotteryResultsList

class TotalProfitBindTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context,attrs,defStyleAttr),GroupBindingInterface{

    private val groupBinding = GroupTotalProfitBinding()

    /**
     * Works only because groupBinding is declared above it, since Kotlin runs initialisers from
     * top to bottom.
     */
    init {
        initGroupBindView(this)
    }

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String , remark: String ) {
        groupBinding.setGroupResult(record,redPackerCoin,gameCoin,gameType,remark)
    }

    override fun canClickOnGroup() = groupBinding.canClickOnGroup()

    override fun initGroupBindView(view: View) {
        groupBinding.initGroupBindView(view)
    }

}
