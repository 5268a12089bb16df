/*
 * A TextView that hands group-result binding and the group click check to a private
 * GroupWinMaxMoneyExpandBinding, after passing itself to that helper's initGroupBindView during
 * construction.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import lxtx.im.model.game.LotteryResultsList

class WinMaxMoneyBindTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context,attrs,defStyleAttr),GroupBindingInterface{

    private val groupBinding = GroupWinMaxMoneyExpandBinding()

    /**
     * Depends on groupBinding being declared first, because Kotlin initialises properties and init
     * blocks in source order.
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
