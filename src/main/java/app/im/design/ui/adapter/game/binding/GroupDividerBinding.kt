/*
 * Decides whether a group row and its inner divider show, per game type: "1" uses dividerType,
 * while "2" and "3" use dataType. Every branch hides the whole row when the record is expanded,
 * and any other gameType leaves the view as it was. initGroupBindView must run before
 * setGroupResult, or divider stays null and the divider calls have nothing to act on.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import lxtx.im.app.R
import lxtx.im.model.game.LotteryResultsList
import vector.ext.ui.hide
import vector.ext.ui.show
import vector.fit.DensityConverter
import vector.util.Res

class GroupDividerBinding : BaseGroupViewBinding() {

    /**
     * Looked up inside the bound view, and null until initGroupBindView has run.
     */
    private var divider: View? = null

    override fun initGroupBindView(view: View) {
        super.initGroupBindView(view)
        divider = view.findViewById(R.id.divider)
    }

    override fun setGroupResult(
        record: LotteryResultsList,
        redPackerCoin: String,
        gameCoin: String,
        gameType: String,
        remark: String
    ) {
        when (gameType) {
            "1" -> setCowGroupDivider(record)
            "2" -> setBlackJackGroupDivider(record)
            "3" -> setMineSweeperDivider(record)
        }
    }

    /**
     *
    0-未翻牌(原始数据)
    1-2.5倍庄闲
    2-3.5倍庄闲
    3-4.5倍庄闲
    4-5.5倍庄闲
    5-同点（麻花）
    6-本金结算（平局时）
    8-三闲家合计（总）
    9-三闲家单家
    10-庄家
    11-庄家赢时三闲家单家
     */
    private fun setBlackJackGroupDivider(list: LotteryResultsList) {
        if (list.expanded) {
            view.hide()
        } else {
            // The row shows for codes 5, 8, 9, 10 and 11. For 5 and 10 the inner divider is
            // hidden; for 8, 9 and 11 its visibility is left as set before. Codes 0 to 4, 6 and
            // any unlisted value hide the row.
            when (list.dataType) {
                0, // 0-未翻牌(原始数据)
                1, // 1-2.5倍庄闲
                2, // 2-3.5倍庄闲
                3, // 3-4.5倍庄闲
                4, // 4-5.5倍庄闲
                6 -> { // 6-本金结算（平局时）
                    view.hide()
                }
                5 -> { // 5-同点（麻花）
                    view.show()
                    divider.hide()
                }
                8, // 8-三闲家合计（总）
                9, // 9-三闲家单家
                11 -> { // 11-庄家赢时三闲家单家
                    view.show()
                }
                10 -> { // 10-庄家
                    view.show()
                    divider.hide()
                }
                else -> {
                    view.hide()
                }
            }
        }
    }

    /**
     *
     * 0-扫雷输
    10-包三奖罚庄闲互踩
    8-三闲家合计（总）
    9-三闲家单家
     */
    private fun setMineSweeperDivider(list: LotteryResultsList) {
        if (list.expanded) {
            view.hide()
        } else {
            when (list.dataType) {
                8, // 8-三闲家合计
                9 -> { // 9-三闲家单家
                    view.show()
                    // Sets the divider to 1 dp high with the mine sweeper drawable; no branch here
                    // undoes this.
                    val dividerParams = divider?.layoutParams
                    dividerParams?.height = DensityConverter.dpToPx(1)
                    divider?.layoutParams = dividerParams
                    divider?.background = Res.getDrawable(R.drawable.game_mine_sweeper_divider)
                }
                10 -> {  // 10-包三奖罚庄闲互踩
                    view.hide()
                }
                else -> {
                    view.hide()
                }
            }
        }
    }

    private fun setCowGroupDivider(list: LotteryResultsList) {
        if (list.expanded) {
            view.hide()
        } else {
            // Only dividerType 1 shows the row, and any other value hides it.
            if (list.dividerType == 1){
                view.show()
            }else{
                view.hide()
            }
        }
    }
}
