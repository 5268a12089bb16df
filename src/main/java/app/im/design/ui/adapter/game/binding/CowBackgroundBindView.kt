/*
 * A plain View that serves both child rows and group rows. Child calls go to a
 * ChildCowBackgroundBinding and group calls go to a GroupCowBackgroundBinding, each held in its
 * own field. At construction the view registers itself with the child binding first and then with
 * the group binding, so either kind of result can be set on it afterwards.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import lxtx.im.model.game.LotteryResultsDetailList
import lxtx.im.model.game.LotteryResultsList

/**
 * Binds both group and child rows by delegating to the background bindings.
 */
class CowBackgroundBindView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), ChildBindingInterface, GroupBindingInterface {

    /**
     * Child-row binding, despite its name; only initChildBindView, setChildResult and
     * canClickOnChild reach it.
     */
    private val mineSweeperAdapter: ChildCowBackgroundBinding
    private val groupBinding: GroupCowBackgroundBinding

    /**
     * Both fields are assigned before either init call, because those calls read the fields.
     */
    init {
        mineSweeperAdapter = ChildCowBackgroundBinding()
        groupBinding=GroupCowBackgroundBinding()
        initChildBindView(this)
        initGroupBindView(this)
    }

    override fun initChildBindView(view: View) {
        mineSweeperAdapter.initChildBindView(view)
    }

    override fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String) {
        mineSweeperAdapter.setChildResult(detail, redPackerCoin, gameCoin, gameType)
    }

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        groupBinding.setGroupResult(record, redPackerCoin, gameCoin, gameType, remark)
    }

    override fun canClickOnChild(): Boolean {
        return mineSweeperAdapter.canClickOnChild()
    }

    override fun canClickOnGroup(): Boolean {
        return groupBinding.canClickOnGroup()
    }

    override fun initGroupBindView(view: View) {
        groupBinding.initGroupBindView(view)
    }
}
