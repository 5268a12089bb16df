/*
 * A plain View, not a TextView, that fills both the child and group binding interfaces. Child
 * calls go to a ChildPointBrokeBinding and group calls go to a GroupPointBrokeBinding, and each
 * result is returned unchanged. When constructed, it hands itself to both binders, child first and
 * then group.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList

class PointBrokeBindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr), ChildBindingInterface, GroupBindingInterface {

    /**
     * Both binders are created as property initializers above init, so they are non-null by the
     * time init uses them.
     */
    private val groupBinder = GroupPointBrokeBinding()
    private val childBinder = ChildPointBrokeBinding()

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

    /**
     * Both binders get the same view instance, which makes this view the target for child and
     * group binding alike.
     */
    init {
        initChildBindView(this)
        initGroupBindView(this)
    }

}
