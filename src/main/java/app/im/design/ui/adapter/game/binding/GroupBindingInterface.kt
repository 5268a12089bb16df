/*
 * Contract for a group-row binding: initGroupBindView supplies the view, setGroupResult fills it
 * from a record, and canClickOnGroup reports clickability.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import lxtx.im.model.game.LotteryResultsList

/**
 * 设置庄闲的绑定
 */
interface GroupBindingInterface : BindingInterface {

    fun setGroupResult(record: LotteryResultsList, redPackerCoin: String, gameCoin: String, gameType: String, remark: String)

    fun initGroupBindView(view: View)

    fun canClickOnGroup(): Boolean
}
