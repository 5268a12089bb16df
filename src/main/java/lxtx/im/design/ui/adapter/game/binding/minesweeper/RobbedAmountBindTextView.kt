/*
 * A TextView group result cell whose group interface calls all go to its own private
 * GroupRobbedAmountBinding. During construction it registers itself with that binder, so each
 * setGroupResult call fills this view.
 */
package lxtx.im.design.ui.adapter.game.binding.minesweeper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.im.design.ui.adapter.game.binding.GroupBindingInterface
import lxtx.im.model.game.LotteryResultsList

class RobbedAmountBindTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr), GroupBindingInterface {

    /**
     * This is declared before init, so it is non-null when init passes the view to
     * initGroupBindView.
     */
    private val groupBinding = GroupRobbedAmountBinding()

    init {
        initGroupBindView(this)
    }

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        groupBinding.setGroupResult(record, redPackerCoin, gameCoin, gameType, remark)
    }

    /**
     * Click permission is whatever the binder reports, and the view adds no checks of its own.
     */
    override fun canClickOnGroup(): Boolean {
        return groupBinding.canClickOnGroup()
    }

    override fun initGroupBindView(view: View) {
        groupBinding.initGroupBindView(view)
    }
}
