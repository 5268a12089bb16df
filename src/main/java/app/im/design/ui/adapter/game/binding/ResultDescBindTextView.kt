/*
 * A TextView that can serve as a cell in both child rows and group rows. Each interface call is
 * forwarded to one of two private binders, one for each role. Construction passes this view to
 * both init methods, so each binder is set up before any setChildResult or setGroupResult call
 * arrives.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList

class ResultDescBindTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), ChildBindingInterface, GroupBindingInterface {
    /**
     * Both binders are declared above init because Kotlin runs property initializers and init
     * blocks in textual order. Otherwise init would forward to null fields.
     */
    private val groupBinder = GroupResultDescBinding()
    private val childBinder = ChildResultDescBinding()

    init {
        initChildBindView(this)
        initGroupBindView(this)
    }

    override fun initChildBindView(view: View) = childBinder.initChildBindView(view)

    override fun setChildResult(
        detail: LotteryResultsDetailList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String
    ) = childBinder.setChildResult(detail, redPackerCoin, gameCoin, gameType)

    override fun initGroupBindView(view: View) = groupBinder.initGroupBindView(view)

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) =
        groupBinder.setGroupResult(record, redPackerCoin, gameCoin, gameType, remark)

    override fun canClickOnChild(): Boolean = childBinder.canClickOnChild()

    override fun canClickOnGroup(): Boolean = groupBinder.canClickOnGroup()
}
