/*
 * Fills a bill-detail screen for one wallet transaction. onCreatedView looks up the views of the
 * activity_bill_detail layout and stores them in nullable fields, and onBindView writes a
 * TransactionDetails into them. onBindView therefore needs onCreatedView to have run first with a
 * non-null view; until then every ?. write is skipped. The text shown, the header background and
 * the completion-time row are chosen by data.status, and only statuses 3, 4 and 5 fill them in.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import lxtx.im.app.R
import lib.chat.Bus
import lxtx.im.extensions.AmountFormatter
import lxtx.im.model.wallet.TransactionDetails
import rx.bus.RxBus
import vector.ext.Strings
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtils
import vector.util.Res

/**
 * A bill-detail plugin for the shown layout, keeping no state except the view references below.
 */
class RechargePlugin(context: Context) : BasePlugin(context) {

    /**
     * Every view field starts as null and is only assigned in onCreatedView, so each write in
     * onBindView goes through a safe call.
     */
    private var layoutTop : RelativeLayout? = null// 布局top
    private var tvBillState : TextView? = null// 账单交易状态
    private var tvBillType : TextView? = null// 账单币种
    private var tvBillAccount : TextView? = null// 账单金额和币种
    private var tvBillAddress : TextView? = null// 账单收款/提币/充值/退还地址
    private var tvBillRemark : TextView? = null// 账单备注内容
    private var tvAddressText : TextView? = null
    private var tvFinish : TextView? = null
    private var tvTime : TextView? = null// 账单生成时间
    private var ivCoin : NImageView? = null//账单币种Logo
    private var tvCompleteTimeText : TextView? = null
    private var tvCompleteTime : TextView? = null//账单完成时间
    private var tvAccount : TextView? = null
    private var tvTimeText : TextView? = null
    private var tvFee : TextView? = null
    private var layoutFee : LinearLayout? = null
    private var tvBankcard : TextView? = null
    private var tvArriveTo : TextView? = null
    private var tvBankcardNumber : TextView? = null
    private var tvArriveAmount : TextView? = null
    private var divider : View? = null

    /**
     * A null view leaves all fields null, so a later bind writes no text, background or image.
     */
    override fun onCreatedView(view: View?) {
        if(view!=null){
            layoutTop = view.findViewById(R.id.bill_layout_top)
            tvBillState = view.findViewById(R.id.bill_tv_state)
            tvBillType = view.findViewById(R.id.bill_tv_type)
            tvBillAccount = view.findViewById(R.id.bill_tv_content)
            tvBillAddress = view.findViewById(R.id.bill_tv_address)
            tvBillRemark = view.findViewById(R.id.bill_tv_remark)
            tvAddressText = view.findViewById(R.id.bill_tv_address_text)
            tvFinish = view.findViewById(R.id.btn_finish)
            tvTime = view.findViewById(R.id.bill_tv_time_other)
            ivCoin = view.findViewById(R.id.bill_iv_icon_other)
            tvCompleteTimeText = view.findViewById(R.id.bill_tv_complete_time_text)
            tvCompleteTime = view.findViewById(R.id.bill_tv_complete_time_other)
            tvAccount = view.findViewById(R.id.bill_tv_account_text)
            tvTimeText = view.findViewById(R.id.bill_tv_time_text)
            tvFee = view.findViewById(R.id.wallet_red_packet_fee)
            layoutFee = view.findViewById(R.id.wallet_layout_fee)
            tvBankcard = view.findViewById(R.id.bill_tv_bankcard_text)
            tvArriveTo = view.findViewById(R.id.bill_tv_arrive_to)
            tvBankcardNumber = view.findViewById(R.id.bill_tv_bankcard)
            tvArriveAmount = view.findViewById(R.id.bill_tv_arrive_amount)
            divider = view.findViewById(R.id.bill_detail_divider)
        }
    }

    override fun onBindView(data: TransactionDetails) {
        // The finish button is only hidden here and never shown again, so otherwise it keeps
        // whatever visibility the layout gives it.
        if(!data.isAssetActivityInto){
            ViewUtils.hide(tvFinish)
        }
        // The fee row is made visible for every status, including ones the when below does not
        // handle.
        ViewUtils.show(layoutFee)
        // Strings.isEmpty is used for the checks that hide these rows, and the same values are
        // still written into the views in each status branch.
        if(Strings.isEmpty(data.totalMoney)){// 无到账金额时隐藏到账行
            ViewUtils.hide(tvArriveTo)
            ViewUtils.hide(tvArriveAmount)
        }
        if(Strings.isEmpty(data.account)){// 无银行卡号时隐藏银行卡行
            ViewUtils.hide(tvBankcard)
            ViewUtils.hide(tvBankcardNumber)
        }
        // Clicking sends 66 on the chat Bus and then finishes the host only when the context is an
        // Activity; any other context gets just the bus message.
        ViewUtils.setOnClick(tvFinish) {
            Bus.bus.send(66)
            val current = context
            if(current!=null&&current is Activity){
                current.finish()
            }
        }
        // Any status other than 3, 4 or 5 skips this block entirely, leaving the layout's default
        // texts while the hiding and click setup above still apply.
        when (data.status) {
            3 -> {
                layoutTop?.background = Res.getDrawable(R.drawable.wallet_detail_img)
                tvAccount?.text = Res.getString2(R.string.transfer_num)
                tvAddressText?.text = Res.getString2(R.string.collection_address)
                tvFee?.text = data.fee
                tvBillAddress?.text = data.toAddr
                tvArriveAmount?.text = data.totalMoney
                tvBankcardNumber?.text = data.account
                tvBillState?.text = Res.getString2(R.string.wallet_withdrawal_apply)
                tvBillType?.text = data.coinName
                // The amount is formatted by AmountFormatter, then joined to the coin name with a
                // tab, so an amount and coin name come out as "<formatted amount>\t<coin name>".
                tvBillAccount?.text = AmountFormatter.format(data.amount) + "\t" + data.coinName
                // createTime is rendered with the pattern yyyy-MM-dd HH:mm:ss, giving a
                // 19-character stamp such as four-digit year, month, day, then 24-hour time.
                tvTime?.text = DateUtils.format(data.createTime, "yyyy-MM-dd HH:mm:ss")
                // The coin icon shows the default wallet coin drawable as a placeholder, is
                // clipped to a circle and loads icoUrl; if any builder step returns null, the rest
                // of the chain is skipped.
                ivCoin?.placeholder(R.drawable.ic_default_wallet_coin_small)?.shaper(CircleShaper())?.thumbnail(data.icoUrl)?.init()

                // An empty remark falls back to the wallet_none string so the row is never blank.
                tvBillRemark?.text = if (Strings.isNotEmpty(data.remarks)) data.remarks else Res.getString2(R.string.wallet_none)
            }
            // Status 4 is the only branch that shows the completion-time label and value, taken
            // from updateTime. It also uses wallet_collection_address, while 3 and 5 use
            // collection_address.
            4 -> {
                ViewUtils.show(tvCompleteTimeText)
                tvAccount?.text = Res.getString2(R.string.transfer_num)
                tvAddressText?.text = Res.getString2(R.string.wallet_collection_address)
                tvBillAddress?.text = data.toAddr
                tvFee?.text = data.fee
                tvArriveAmount?.text = data.totalMoney
                tvBankcardNumber?.text = data.account
                val completeTime = data.updateTime
                tvCompleteTime?.text = DateUtils.format(completeTime, "yyyy-MM-dd HH:mm:ss")
                ViewUtils.show(tvCompleteTime)
                layoutTop?.background = Res.getDrawable(R.drawable.wallet_detail_to_account)
                tvBillState?.text = Res.getString2(R.string.wallet_withdrawal_to_the_account)
                tvBillType?.text = data.coinName
                tvBillAccount?.text = AmountFormatter.format(data.amount) + "\t" + data.coinName
                tvBillRemark?.text = if (Strings.isNotEmpty(data.remarks)) data.remarks else Res.getString2(R.string.wallet_none)
                tvTime?.text = DateUtils.format(data.createTime, "yyyy-MM-dd HH:mm:ss")
                ivCoin?.placeholder(R.drawable.ic_default_wallet_coin_small)?.shaper(CircleShaper())?.thumbnail(data.icoUrl)?.init()
            }
            // This branch matches status 3 except for the failure background and the failure state
            // string.
            5 -> {
                tvAccount?.text = Res.getString2(R.string.transfer_num)
                tvBillAddress?.text = data.toAddr
                tvAddressText?.text = Res.getString2(R.string.collection_address)
                tvFee?.text = data.fee
                tvArriveAmount?.text = data.totalMoney
                tvBankcardNumber?.text = data.account
                layoutTop?.background = Res.getDrawable(R.drawable.wallet_detail_payment_failure)
                tvBillState?.text = Res.getString2(R.string.wallet_withdrawal_failure)
                tvBillType?.text = data.coinName
                tvBillAccount?.text = AmountFormatter.format(data.amount) + "\t" + data.coinName
                tvBillRemark?.text = if (Strings.isNotEmpty(data.remarks)) data.remarks else Res.getString2(R.string.wallet_none)
                tvTime?.text = DateUtils.format(data.createTime, "yyyy-MM-dd HH:mm:ss")
                ivCoin?.placeholder(R.drawable.ic_default_wallet_coin_small)?.shaper(CircleShaper())?.thumbnail(data.icoUrl)?.init()
            }
        }
    }

    /**
     * Supplies the layout whose view ids onCreatedView looks up; changing it requires that every
     * id used there still exists.
     */
    override fun resLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

}
