/*
 * Renders the detail view of a game transaction. onCreatedView caches the widgets, and onBindView
 * fills the coin, fee, time and game name from a TransactionDetails. It then formats the total and
 * result amounts with a win or a loss sign format. The win flag also decides whether the fee row
 * is shown, and gameType chooses the result title.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.extensions.formatAmount
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.ui.show
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtils
import vector.util.Res

/**
 * 游戏详情
 */
class GamePlugin(context: Context) : BasePlugin(context) {

    // 数量[支付或者接受的]
    private var tvNumber: TextView? = null
    // 币种图标
    private var ivCoin: NImageView? = null
    // 币种名称
    private var tvCoin: TextView? = null
    // 游戏结果

    private var tvResult: TextView? = null
    // 手续费
    private var tvFee: TextView? = null
    // 交易时间
    private var tvTime: TextView? = null
    // 手续费布局
    private var llFee: LinearLayout? = null
    // 游戏名称
    private var tvGameName: TextView? = null
    // 游戏logo
    private var ivGameLogo: NImageView? = null

    /**
     * Title above the result value; its text depends on gameType.
     */
    private var tvResultTitle: TextView? = null

    /**
     * Must run before onBindView. With a null view all fields stay null, and the safe-call
     * assignments in onBindView are skipped.
     */
    override fun onCreatedView(view: View?) {
        view?.let {
            tvNumber = it.findViewById(R.id.game_tv_number)
            ivCoin = it.findViewById(R.id.game_iv_coin)
            tvCoin = it.findViewById(R.id.game_tv_coin_name)
            tvResult = it.findViewById(R.id.game_tv_result)
            tvFee = it.findViewById(R.id.game_tv_fee)
            tvTime = it.findViewById(R.id.game_tv_time)
            llFee = it.findViewById(R.id.game_ll_fee)
            tvGameName = it.findViewById(R.id.game_tv_name)
            ivGameLogo = it.findViewById(R.id.game_iv_logo)
            tvResultTitle = it.findViewById(R.id.game_tv_result_title)

        }
    }

    /**
     * tvResult first gets the raw amount, but both branches below overwrite it with the formatted,
     * signed amount.
     */
    override fun onBindView(data: TransactionDetails) {

        // 币种
        tvCoin?.text = data.coinName
        // 游戏结果
        tvResult?.text = data.amount
        //手续费
        tvFee?.text = data.fee
        // 交易时间
        tvTime?.text = DateUtils.format(data.updateTime, "yyyy-MM-dd HH:mm:ss")
        tvGameName?.text = data.gameName

        // gameType is compared with the string 3. A match gives the minesweeper award title; any
        // other value, or null, gives the generic game result title.
        tvResultTitle?.text = if(data.gameType == "3") Res.getString2(R.string.minesweeper_award) else Res.getString2(R.string.game_cow_games_result)

        // 游戏结果 true 赢 false 输
        if (data.isWin) {
            // Only a win shows the fee row. On a loss the row keeps whatever visibility the layout
            // or an earlier bind left it with.
            llFee.show()

            // Win amounts use the collection sign format and loss amounts use the transfer sign
            // format. totalGameAmount is passed through formatAmount only when it is not null.
            tvNumber?.text = String.format(Res.getString2(R.string.wallet_collection_sign), data.totalGameAmount?.let { formatAmount(it) })
            tvResult?.text = String.format(Res.getString2(R.string.wallet_collection_sign), formatAmount(data.amount))
        } else {
            tvNumber?.text = String.format(Res.getString2(R.string.wallet_transfer_sign), data.totalGameAmount?.let { formatAmount(it) })
            tvResult?.text = String.format(Res.getString2(R.string.wallet_transfer_sign), formatAmount(data.amount))
        }
        // 图标
        ivCoin?.placeholder(R.drawable.ic_default_wallet_coin_small)?.shaper(CircleShaper())?.thumbnail(data.icoUrl)?.init()
        // The game logo gets no placeholder, unlike the coin icon above.
        ivGameLogo?.shaper(CircleShaper())?.thumbnail(data.gameLogo)?.init()
    }

    /**
     * Layout resource holding the game_ ids that onCreatedView looks up.
     */
    override fun resLayoutId(): Int = R.layout.activity_game_cow_games_trading_detail
}
