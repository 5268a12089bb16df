/*
 * A text view that joins in group-row binding by forwarding each GroupBindingInterface call to a
 * private GroupCowSelfWinMoneyBinding. The init block registers this view with that binding once,
 * so later setGroupResult calls act on it.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import lxtx.im.model.game.LotteryResultsList

class CowSelfWinMoneyBindTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr), GroupBindingInterface {

    /**
     * Declared before the init block, so it is already built when initGroupBindView runs.
     */
    private val groupBinding: GroupBindingInterface = GroupCowSelfWinMoneyBinding()

    init {
        initGroupBindView(this)
    }

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        groupBinding.setGroupResult(record, redPackerCoin, gameCoin, gameType, remark)
    }

    override fun canClickOnGroup(): Boolean {
        return groupBinding.canClickOnGroup()
    }

    override fun initGroupBindView(view: View) {
        groupBinding.initGroupBindView(view)
    }
}
