/*
 * A TextView that fills the group binding interface by sending every call to a private
 * NameGroupBinder. During construction it passes itself to that binder through initGroupBindView.
 */
package app.im.design.ui.adapter.game.binding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import lxtx.im.model.game.LotteryResultsList

class NameBindTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): TextView(context, attrs, defStyleAttr), GroupBindingInterface {

    private val groupBinder = NameGroupBinder()

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) = groupBinder.setGroupResult(record, redPackerCoin, gameCoin, gameType, remark)

    override fun canClickOnGroup() = groupBinder.canClickOnGroup()

    override fun initGroupBindView(view: View) = groupBinder.initGroupBindView(view)

    /**
     * This block runs after groupBinder is assigned because it comes later in the class body.
     */
    init {
        initGroupBindView(this)
    }

}
