/*
 * Renders the detail view of a flash-exchange transaction. onCreatedView looks up every widget
 * from the inflated layout into nullable fields. onBindView then fills them from a
 * TransactionDetails, and uses its status code to pick the background, the top tag text and which
 * row layouts to hide. onCreatedView has to run first, because onBindView only writes through
 * those fields. Amount texts are built by joining amount and coin fields as plain strings.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.ui.hide
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtils
import vector.util.Res

/**
 * 闪兑详情
 */
class FlashPlugin(context: Context) : BasePlugin(context) {

    /**
     * Root background layout; onBindView swaps its drawable between the success and the fail
     * background according to the status code.
     */
    private var layoutBg: RelativeLayout? = null

    /**
     * 交易标签[兑换币种 、交易成功、交易失败等等]
     */
    private var tvTag: TextView? = null

    /**
     * 交易状态为交易成功的布局
     */
    private var layoutStateSuccess: LinearLayout? = null

    /**
     * Icon of the received coin, loaded from icoUrl with a small default placeholder and a circle
     * shape.
     */
    private var ivCoin: NImageView? = null
    private var tvCoin: TextView? = null

    /**
     * 实际到账金额
     */
    private var tvActualReceived: TextView? = null

    /**
     * 实际支付金额
     */
    private var tvActualPay: TextView? = null

    /**
     * 解冻金额布局
     */
    private var layoutThawAmount: RelativeLayout? = null

    /**
     * 解冻金额
     */
    private var tvThawAmount: TextView? = null

    /**
     * 均价布局
     */
    private var layoutAveragePrice: RelativeLayout? = null

    /**
     * 均价
     */
    private var tvAveragePrice: TextView? = null

    /**
     * 交易手续费布局
     */
    private var layoutFee: RelativeLayout? = null

    /**
     * 交易手续费
     */
    private var tvFee: TextView? = null

    /**
     * 冻结数量布局
     */
    private var layoutFrozenAmount: RelativeLayout? = null

    /**
     * 冻结数量
     */
    private var tvFrozenAmount: TextView? = null

    /**
     * 赎回币种说明
     */
    private var tvRedemption: TextView? = null

    /**
     * 申请时间
     */
    private var tvApplyTime: TextView? = null

    /**
     * 到账时间布局
     */
    private var layoutArrivalTime: RelativeLayout? = null

    /**
     * 到账时间
     */
    private var tvArrivalTime: TextView? = null

    /**
     * 备注
     */
    private var tvRemark: TextView? = null

    //均价单位
    private val perUnit = "1"

    //  两项相除
    private val divide = "/"



    /**
     * Caches each widget once per inflated view. With a null view every field stays null, so the
     * safe-call text and icon assignments in onBindView are skipped.
     */
    override fun onCreatedView(view: View?) {
        view?.let {
            layoutBg = it.findViewById(R.id.wallet_layout_bg)
            tvTag = it.findViewById(R.id.wallet_tv_tag)
            layoutStateSuccess = it.findViewById(R.id.wallet_layout_success)
            ivCoin = it.findViewById(R.id.wallet_iv_coin)
            tvCoin = it.findViewById(R.id.wallet_tv_coin)
            tvActualReceived = it.findViewById(R.id.wallet_tv_actual_received)
            tvActualPay = it.findViewById(R.id.wallet_tv_actual_pay)
            layoutThawAmount = it.findViewById(R.id.wallet_layout_thaw_amount)
            tvThawAmount = it.findViewById(R.id.wallet_tv_thaw_amount)
            layoutAveragePrice = it.findViewById(R.id.wallet_layout_average_price)
            tvAveragePrice = it.findViewById(R.id.wallet_tv_average_price)
            layoutFee = it.findViewById(R.id.wallet_layout_fee)
            tvFee = it.findViewById(R.id.wallet_tv_fee)
            layoutFrozenAmount = it.findViewById(R.id.wallet_layout_frozen_amount)
            tvFrozenAmount = it.findViewById(R.id.wallet_tv_frozen_account)
            tvRedemption = it.findViewById(R.id.wallet_tv_redemption)
            tvApplyTime = it.findViewById(R.id.wallet_tv_apply_time)
            layoutArrivalTime = it.findViewById(R.id.wallet_layout_arrival_time)
            tvArrivalTime = it.findViewById(R.id.wallet_tv_arrival_time)
            tvRemark = it.findViewById(R.id.wallet_tv_remark)
        }
    }

    /**
     * The text fields are filled the same way for every status; only the when block below differs
     * per status. For example, payCoin USDT, realRate 0.5 and gotCoin BTC give the average price
     * 1USDT/0.5BTC. With payAmount 100 and gotAmount 0.002, the redemption line reads
     * 100USDT/0.002BTC. Both times use the pattern yyyy-MM-dd HH:mm:ss, with createTime for
     * applying and updateTime for arrival.
     */
    override fun onBindView(data: TransactionDetails) {

        // 实际到账币种
        tvCoin?.text = data.gotCoin
        // 实际到账金额
        tvActualReceived?.text = data.realGotAmount
        // 实际支付金额
        tvActualPay?.text = data.realPayAmount + data.payCoin
        // 解冻金额
        tvThawAmount?.text = data.thawAmount + data.payCoin
        // 均价
        tvAveragePrice?.text = perUnit + data.payCoin + divide + data.realRate + data.gotCoin
        // 交易手续费
        tvFee?.text = data.fee + data.gotCoin
        // 冻结数量
        tvFrozenAmount?.text = data.payAmount + data.payCoin
        // 赎回币种说明
        tvRedemption?.text = data.payAmount + data.payCoin + divide + data.gotAmount + data.gotCoin
        // 申请时间
        tvApplyTime?.text = DateUtils.format(data.createTime, "yyyy-MM-dd HH:mm:ss")
        // 到账时间
        tvArrivalTime?.text = DateUtils.format(data.updateTime, "yyyy-MM-dd HH:mm:ss")
        // 备注说明
        tvRemark?.text = data.remarks
        // 图标
        ivCoin?.placeholder(R.drawable.ic_default_wallet_coin_small)?.shaper(CircleShaper())?.thumbnail(data.icoUrl)?.init()

        // 交易状态[返回的是状态码，需要转换为对应的文案]
        when (data.status) {
            // Status 3 uses the success background and the apply-to tag. It hides the success
            // state, thaw amount, average price, arrival time and fee rows, leaving the frozen
            // amount visible.
            3 -> { // 申请申购
                // 背景
                layoutBg?.background = Res.getDrawable(R.drawable.wallet_bg_flash_success)
                // 顶部状态：兑换为...
                tvTag?.text = Res.getString2(R.string.wallet_flash_apply_to)

                // 隐藏交易状态：交易成功
                layoutStateSuccess.hide()
                // 隐藏解冻金额显示
                layoutThawAmount.hide()
                // 隐藏均价
                layoutAveragePrice.hide()
                 // 隐藏到账时间
                 layoutArrivalTime.hide()
                // 隐藏交易手续费
                 layoutFee.hide()

            }
            // Status 4 hides only the frozen and thaw amount rows, so the average price, fee and
            // arrival time stay visible with the success tag.
            4 -> {//申购完成
                // 背景
                layoutBg?.background = Res.getDrawable(R.drawable.wallet_bg_flash_success)
                //顶部状态：交易成功
                tvTag?.text = Res.getString2(R.string.wallet_trade_successful)
                //隐藏冻结数量
                layoutFrozenAmount.hide()
                //隐藏解冻数量
                layoutThawAmount.hide()
            }
            // Status 5 uses the fail background. It hides the success state, average price, frozen
            // amount, arrival time and fee, so the thaw amount is the only optional amount row
            // left.
            5 -> {//申购失败
                // 背景
                layoutBg?.background = Res.getDrawable(R.drawable.wallet_bg_flash_fail)
                //顶部状态：交易失败
                tvTag?.text = Res.getString2(R.string.wallet_transaction_fail)
                // 隐藏交易状态：交易成功
                layoutStateSuccess.hide()
                // 隐藏均价
                layoutAveragePrice.hide()
                //隐藏冻结币种及数量拼接
                layoutFrozenAmount.hide()
                // 隐藏到账时间
                layoutArrivalTime.hide()
                // 隐藏交易手续费
                layoutFee.hide()
            }
            // Status 6 uses the sectional success tag and hides only the frozen amount row, so the
            // thaw amount shows next to the results. Any other status matches no branch and keeps
            // the layout's own background, tag and row visibility. No branch calls show, so rows
            // only ever get hidden here.
            6 -> {

                // 背景
                layoutBg?.background = Res.getDrawable(R.drawable.wallet_bg_flash_success)
                //顶部状态：段位交易成功
                tvTag?.text = Res.getString2(R.string.wallet_sectional_transaction_success)
                // 隐藏冻结数量
                layoutFrozenAmount.hide()
            }
        }
    }

    /**
     * Layout resource holding the wallet_ ids that onCreatedView looks up.
     */
    override fun resLayoutId() = R.layout.activity_flash_details
}
