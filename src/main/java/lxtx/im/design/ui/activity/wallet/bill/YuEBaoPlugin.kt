/*
 * Fills the bill-detail layout for one transaction record. onCreatedView looks up the views first.
 * onBindView then sets the outgoing-amount caption from data.type, picks the state text and flag
 * icon from data.status, and calls setData to fill in the coin, amounts, fee, time and remark.
 * Every view field is nullable and is written through ?., so binding before onCreatedView, or
 * against a layout that lacks an id, leaves that view untouched instead of throwing.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.Strings
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.Res
import vector.util.TimeUtils

class YuEBaoPlugin(context: Context) : BasePlugin(context) {

    private var ivCoin: NImageView? = null
    private var iconName: TextView? = null
    private var tvAmount: TextView? = null
    private var tvTime: TextView? = null
    private var tvRemark: TextView? = null
    private var ivState: NImageView? = null
    private var tvState: TextView? = null

    private var tvMoneyOut: TextView? = null
    private var tvFee: TextView? = null
    private var tvFeeDes: TextView? = null
    private var tvMoneyBackDes: TextView? = null
    private var tvMoneyBack: TextView? = null
    private var tvMoneyOutDes: TextView? = null

    /**
     * Caches each view by id once; a null view leaves every field null.
     */
    override fun onCreatedView(view: View?) {
        view?.apply {
            ivCoin = findViewById(R.id.bill_iv_coin)
            iconName = findViewById(R.id.bill_tv_icon_name)
            tvAmount = findViewById(R.id.bill_tv_amount)
            tvTime = findViewById(R.id.bill_tv_time)
            tvRemark = findViewById(R.id.bill_tv_remark)
            ivState = findViewById(R.id.bill_iv_state)
            tvState = findViewById(R.id.bill_tv_state)
            tvMoneyOut = findViewById(R.id.bill_tv_money_out)
            tvFee = findViewById(R.id.bill_tv_fee)
            tvFeeDes = findViewById(R.id.bill_tv_fee_des)
            tvMoneyBackDes = findViewById(R.id.bill_tv_money_back_des)
            tvMoneyBack = findViewById(R.id.bill_tv_money_back)
            tvMoneyOutDes = findViewById(R.id.bill_tv_money_out_des)
        }
    }

    /**
     * Only types 21 and 22 relabel the outgoing-amount caption; any other type keeps the layout's
     * own text.
     */
    override fun onBindView(data: TransactionDetails) {
        when (data.type) {
            21 -> {
                tvMoneyOutDes?.text = Res.getString2(R.string.balance_transfer_amount)
            }
            22 -> {
                tvMoneyOutDes?.text = Res.getString2(R.string.balance_transfer_into_amount)
            }
            else -> {
            }
        }

        // Statuses 3, 4 and 5 each set the state text and flag and then bind the data; any other
        // status skips setData, so coin, amounts, time and remark stay as the layout left them.
        when (data.status) {
            3 -> {
                // 交易中
                tvState?.apply {
                    text = Res.getString2(R.string.wallet_trading)
                }
                ivState?.apply {
                    // Status 3 uses the same flag drawable as status 4, so the two differ only in
                    // their text.
                    shaper(CircleShaper())?.res(R.drawable.wallet_detail_yu_e_bao_success_flag)?.init()
                }
                setData(data)
            }
            4 -> {
                // 成功
                tvState?.apply {
                    text = Res.getString2(R.string.wallet_trade_successful)
                }
                ivState?.apply {
                    shaper(CircleShaper())?.res(R.drawable.wallet_detail_yu_e_bao_success_flag)?.init()
                }
                setData(data)
            }
            5 -> {
                // 失败
                tvState?.apply {
                    text = Res.getString2(R.string.wallet_transaction_fail)
                }
                // For status 5 both the returned-amount caption and its value are hidden before
                // binding.
                ViewUtils.gone(tvMoneyBackDes)
                ViewUtils.gone(tvMoneyBack)
                ivState?.apply {
                    shaper(CircleShaper())?.res(R.drawable.wallet_detail_yu_e_bao_failure_flag)?.init()
                }
                setData(data)
            }
        }
    }

    /**
     * Shared by every handled status; apart from the fee row, it only fills in values and leaves
     * visibility to onBindView.
     */
    private fun setData(details: TransactionDetails) {
        ivCoin?.apply {
            placeholder(R.drawable.ic_default_wallet_coin_small)?.shaper(CircleShaper())?.thumbnail(details.icoUrl)?.init()
        }
        iconName?.apply {
            text = details.coinName
        }

        // Type 21 shows amount as the headline and keeps the fee row; any other type shows
        // totalAmount and hides the fee row. For example, amount 10 with coinName USDT gives the
        // text 10USDT.
        if (details.type == 21) {
            tvAmount?.apply {
                text = "${details.amount}${details.coinName}"
            }
        } else {
            ViewUtils.gone(tvFee)
            ViewUtils.gone(tvFeeDes)
            tvAmount?.apply {
                text = "${details.totalAmount}${details.coinName}"
            }
        }
        // The fee text is set even when its row was just hidden above.
        tvFee?.apply {
            text = details.fee
        }

        // The outgoing and returned rows both show amount, never totalAmount.
        tvMoneyOut?.apply {
            text = "${details.amount}${details.coinName}"
        }
        tvMoneyBack?.apply {
            text = "${details.amount}${details.coinName}"
        }
        tvTime?.apply {
            // updateTime is formatted to the second with a 24-hour clock.
            text = TimeUtils.format(details.updateTime, "yyyy-MM-dd HH:mm:ss")
        }
        tvRemark?.apply {
            // An empty remark falls back to the wallet_none string.
            text = if (Strings.isNotEmpty(details.remarks)) details.remarks else Res.getString2(R.string.wallet_none)
        }
    }

    override fun resLayoutId(): Int {
        return R.layout.activity_yu_e_bao_bill_detail
    }
}
