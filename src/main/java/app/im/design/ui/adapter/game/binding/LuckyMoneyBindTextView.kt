/*
 * A TextView that can serve as both a child row and a group row. Child calls go to a
 * LuckyMoneyChildBinder and group calls go to a GroupLuckyMoneyBinding, and this view owns one of
 * each. During construction both binders receive this view, the child binder first and then the
 * group binder.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList

class LuckyMoneyBindTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): TextView(context, attrs, defStyleAttr), ChildBindingInterface, GroupBindingInterface {

    /**
     * Both binder fields must be declared before the init block; otherwise init would call into
     * binders that are still null.
     */
    private val groupBinder = GroupLuckyMoneyBinding()
    private val childBinder = LuckyMoneyChildBinder()

    override fun initChildBindView(view: View) = childBinder.initChildBindView(view)

    override fun setChildResult(
        detail: LotteryResultsDetailList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String
    ) = childBinder.setChildResult(detail, redPackerCoin, gameCoin, gameType)

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) = groupBinder.setGroupResult(record, redPackerCoin, gameCoin, gameType, remark)

    override fun canClickOnChild() = childBinder.canClickOnChild()

    override fun canClickOnGroup() = groupBinder.canClickOnGroup()

    override fun initGroupBindView(view: View) = groupBinder.initGroupBindView(view)

    init {
        initChildBindView(this)
        initGroupBindView(this)
    }

}
