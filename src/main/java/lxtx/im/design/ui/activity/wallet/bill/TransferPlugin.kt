/*
 * Fills a wallet withdrawal detail screen from one TransactionDetails record. onCreatedView looks
 * up the views in the inflated layout and stores them in nullable fields, and onBindView then
 * writes to them, so views must be created before binding. Every write goes through ?. and quietly
 * does nothing when a view was not found. onBindView first hides rows whose data is empty, then
 * sets labels and values for status 3, 4 or 5, and each of those branches calls setCommonData to
 * fill the header, amount, remark, creation time and coin icon.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.wallet.TransactionDetails
import lxtx.im.extensions.AmountFormatter
import vector.ext.Strings
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.Res
import vector.util.TimeUtils

/**
 * description: 交易详情
 */
class TransferPlugin(context: Context) : BasePlugin(context) {

    /**
     * Every view field starts null and stays null until onCreatedView assigns it, so binding
     * before that writes nothing.
     */
    private var layoutTop: RelativeLayout? = null
    private var tvState: TextView? = null//交易状态
    private var tvType: TextView? = null     //转账,货币名称
    private var tvContent: TextView? = null //数量和货币名称
    private var tvAddress: TextView? = null //当前受益地址
    private var tvRemark: TextView? = null//转账备注
    private var tvAddressText: TextView? = null //当前受益地址显示原来的,可变
    private var btnFinish: TextView? = null//完成
    private var tvTimeOther: TextView? = null //创建时间
    private var ivCoin: NImageView? = null//货币图标
    private var tvCompleteTimeText: TextView? = null //完成时间计入固定,可变
    private var tvCompleteTime: TextView? = null //完成时间需求可变
    private var tvAccountText: TextView? = null //转账账号计入固定,可变
    private var tvTimeText: TextView? = null// 创建时间计入固定,可变
    private var tvFee: TextView? = null//fee
    private var layoutFee: LinearLayout? = null//fee布局
    private var tvBankcardText: TextView? = null  //银行卡
    private var tvArriveTo: TextView? = null //到账金额
    private var tvBankcard: TextView? = null //银行卡或是账号
    private var tvArriveAmount: TextView? = null//到账金额
    private var divider: View? = null

    override fun onCreatedView(view: View?) {
        // If the view is null, no lookup runs and every field stays null.
        view?.run {
            layoutTop = view.findViewById(R.id.bill_layout_top)
            tvState = view.findViewById(R.id.bill_tv_state)
            tvType = view.findViewById(R.id.bill_tv_type)
            tvContent = view.findViewById(R.id.bill_tv_content)
            tvAddress = view.findViewById(R.id.bill_tv_address)
            tvRemark = view.findViewById(R.id.bill_tv_remark)
            tvAddressText = view.findViewById(R.id.bill_tv_address_text)
            btnFinish = view.findViewById(R.id.btn_finish)
            tvTimeOther = view.findViewById(R.id.bill_tv_time_other)
            ivCoin = view.findViewById(R.id.bill_iv_icon_other)

            tvCompleteTimeText = view.findViewById(R.id.bill_tv_complete_time_text)
            tvCompleteTime = view.findViewById(R.id.bill_tv_complete_time_other)

            tvAccountText = view.findViewById(R.id.bill_tv_account_text)
            tvTimeText = view.findViewById(R.id.bill_tv_time_text)
            tvFee = view.findViewById(R.id.wallet_red_packet_fee)
            layoutFee = view.findViewById(R.id.wallet_layout_fee)
            tvBankcardText = view.findViewById(R.id.bill_tv_bankcard_text)
            tvArriveTo = view.findViewById(R.id.bill_tv_arrive_to)
            tvBankcard = view.findViewById(R.id.bill_tv_bankcard)
            tvArriveAmount = view.findViewById(R.id.bill_tv_arrive_amount)
            divider = view.findViewById(R.id.bill_detail_divider)
        }

    }

    override fun resLayoutId(): Int = R.layout.activity_game_cow_games_trading_detail

    override fun onBindView(data: TransactionDetails) {
        //一般没有完成按钮
        if (!data.isAssetActivityInto) {
            ViewUtils.gone(btnFinish)
        }
        // The fee row is shown for every status, so the later visible calls on layoutFee inside
        // the branches repeat this.
        ViewUtils.visible(layoutFee)

        // These rows are only ever hidden here and never shown again in this method.
        if (Strings.isEmpty(data.totalMoney)) {
            ViewUtils.gone(tvArriveTo)
            ViewUtils.gone(tvArriveAmount)
        }
        //如果账号是空,隐藏转账账号(一般是提现是有)
        if (Strings.isEmpty(data.account)) {
            ViewUtils.gone(tvBankcardText)
            ViewUtils.gone(tvBankcard)
        }
        // Status 3 is under review and 5 is a failed withdrawal, as the comments say. Status 4
        // shows the completion time. Any other status sets no labels, amounts or header.
        when (data.status) {
            //审核中的状态
            3 -> {
                // setCommonData is called first here but last in the other branches. Its order
                // does not matter, because it writes only to views these branches never touch.
                setCommonData(R.drawable.wallet_detail_img, Res.getString2(R.string.wallet_withdrawal_apply), data)
                tvAccountText?.text = Res.getString2(R.string.transfer_num)
                tvAddressText?.text = Res.getString2(R.string.collection_address)
                tvAddress?.text = data.toAddr
                ViewUtils.visible(layoutFee)
                tvFee?.text = data.fee
                tvArriveAmount?.text = data.totalMoney
                tvBankcard?.text = data.account
            }

            4 -> {
                ViewUtils.visible(tvCompleteTimeText)
                ViewUtils.visible(layoutFee)
                tvAccountText?.text = Res.getString2(R.string.transfer_num)
                // Only status 4 uses this address label. Statuses 3 and 5 use collection_address.
                tvAddressText?.text = Res.getString2(R.string.wallet_collection_address)
                tvAddress?.text = data.toAddr
                tvFee?.text = data.fee
                tvArriveAmount?.text = data.totalMoney
                tvBankcard?.text = data.account
                val updateTime = data.updateTime
                // updateTime is shown as the completion time, and only for status 4.
                tvCompleteTime?.text = TimeUtils.format(updateTime, "yyyy-MM-dd HH:mm:ss")
                ViewUtils.visible(tvCompleteTime)//审核通过了显示完成时间
                setCommonData(R.drawable.wallet_detail_to_account, Res.getString2(R.string.wallet_withdrawal_to_the_account), data)
            }
            //提现失败
            5 -> {
                ViewUtils.visible(layoutFee)
                tvAccountText?.text = Res.getString2(R.string.transfer_num)
                tvAddress?.text = data.toAddr
                tvAddressText?.text = Res.getString2(R.string.collection_address)
                tvFee?.text = data.fee
                tvArriveAmount?.text = data.totalMoney
                tvBankcard?.text = data.account
                setCommonData(R.drawable.wallet_detail_payment_failure, Res.getString2(R.string.wallet_withdrawal_failure), data)
            }
            else -> {
            }
        }
    }

    private fun setCommonData(resId: Int, state: String, details: TransactionDetails) {
        layoutTop?.background = Res.getDrawable(resId)
        tvState?.text = state
        tvType?.text = details.coinName
        // The text is the AmountFormatter result, then a tab, then the coin name. The coin name is
        // also shown on its own in tvType.
        tvContent?.text = AmountFormatter.formatAmount(details.amount).toString() + "\t" + details.coinName
        // A null or empty remark is replaced by the wallet_none string, so the remark row is never
        // left blank.
        tvRemark?.text = if (Strings.isNotEmpty(details.remarks)) details.remarks else Res.getString2(R.string.wallet_none)
        //创建时间还是需要的
        tvTimeOther?.text = TimeUtils.format(details.createTime, "yyyy-MM-dd HH:mm:ss")
        // The safe-call chain stops at the first null, whether that is ivCoin or a builder step.
        // The placeholder, circle shape and icon URL are set before init is called.
        ivCoin?.placeholder(R.drawable.ic_default_wallet_coin_small)
                ?.shaper(CircleShaper())
                ?.thumbnail(details.icoUrl)
                ?.init()
    }
}
