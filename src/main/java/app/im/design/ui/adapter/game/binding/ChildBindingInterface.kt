/*
 * Contract for a detail-row binding: initChildBindView supplies the view, and setChildResult then
 * fills it for each detail.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import lxtx.im.model.game.LotteryResultsDetailList

/**
 * 设置庄闲的绑定
 */
interface ChildBindingInterface : BindingInterface {

    fun setChildResult(detail: LotteryResultsDetailList, redPackerCoin: String, gameCoin: String, gameType: String)

    fun canClickOnChild(): Boolean

    fun initChildBindView(view: View)
}
