/*
 * A FrameLayout that inflates a divider layout into itself and then acts as a binding target for
 * both child rows and group rows. It forwards each interface call to its own child binder or group
 * binder. Inflation comes before the two init calls, so each binder receives a view that already
 * holds the inflated layout.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import lxtx.im.app.R
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList

class ResultDividerBindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChildBindingInterface, GroupBindingInterface {

    private val childBinder = DividerChildBindingDelegate()
    private val groupBinder = GroupDividerBinding()

    init {
        // Passing this as the root attaches the inflated layout as children of this FrameLayout,
        // not as a separate view.
        inflate(context, R.layout.layout_item_game_black_jack_divider, this)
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

    /**
     * Whether a click is allowed is decided separately for each role, by the binder for that role.
     */
    override fun canClickOnChild(): Boolean = childBinder.canClickOnChild()

    override fun canClickOnGroup(): Boolean = groupBinder.canClickOnGroup()
}
