/*
 * Lets a network image view act as a group column: it owns a GroupWinStatusBinding, hands itself
 * to that binding during construction, and forwards every interface call to it.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import lxtx.im.model.game.LotteryResultsList
import vector.network.image.NImageView

@Suppress("unused")
class WinStatusBindImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NImageView(context, attrs, defStyleAttr), GroupBindingInterface {


    /**
     * This must sit above init, because Kotlin runs initializers in declaration order and binding
     * would otherwise still be null there.
     */
    private val binding = GroupWinStatusBinding()

    /**
     * Binds this view into the helper before any setGroupResult call can reach it.
     */
    init {
        initGroupBindView(this)
    }

    override fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String) {
        binding.setGroupResult(record, redPackerCoin, gameCoin, gameType, remark)
    }

    override fun canClickOnGroup(): Boolean {
        return binding.canClickOnGroup()
    }

    override fun initGroupBindView(view: View) {
        binding.initGroupBindView(view)
    }

}
