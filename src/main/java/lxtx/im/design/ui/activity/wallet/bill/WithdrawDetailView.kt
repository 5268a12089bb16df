/*
 * Fills a withdrawal bill detail screen from a TransactionDetails record, using the
 * activity_bill_otc_with_drawal layout. onCreatedView caches each child view in a nullable field.
 * onBindView chooses which rows are visible from the status and calls setOTCWithdrawal, which
 * writes the header, amounts, fee, account and times into the cached views through safe calls.
 * Statuses 3, 4 and 5 are rendered, and any other status leaves the screen unchanged.
 * setOTCWithdrawal reads the same status field again to pick the header background and state text.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.Strings
import vector.ext.ui.hide
import vector.ext.ui.show
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtils
import vector.util.Res

class WithdrawDetailView(context: Context) : BasePlugin(context) {

    private var layoutTop: RelativeLayout? = null
    private var tvState: TextView? = null
    private var tvType: TextView? = null
    private var tvContent: TextView? = null
    private var tvRemark: TextView? = null
    private var tvTimeOther: TextView? = null
    private var ivCoin: NImageView? = null
    private var tvCompleteTimeText: TextView? = null
    private var tvCompleteTimeOther: TextView? = null
    private var tvAccountText: TextView? = null
    private var tvArriveTo: TextView? = null
    private var tvBankcardNumber: TextView? = null
    private var tvArriveAmount: TextView? = null
    private var tvFee: TextView? = null

    override fun onCreatedView(view: View?) {
        view?.run {
            layoutTop = findViewById(R.id.bill_layout_top)
            tvState = findViewById(R.id.bill_tv_state)
            tvType = findViewById(R.id.bill_tv_type)
            tvContent = findViewById(R.id.bill_tv_content)
            tvRemark = findViewById(R.id.bill_tv_remark)
            tvTimeOther = findViewById(R.id.bill_tv_time_other)
            ivCoin = findViewById(R.id.bill_iv_icon_other)
            tvCompleteTimeText = findViewById(R.id.bill_tv_complete_time_text)
            tvCompleteTimeOther = findViewById(R.id.bill_tv_complete_time_other)
            tvAccountText = findViewById(R.id.bill_tv_account_text)
            tvArriveTo = findViewById(R.id.bill_tv_arrive_to)
            tvBankcardNumber = findViewById(R.id.bill_tv_bankcard)
            tvArriveAmount = findViewById(R.id.bill_tv_arrive_amount)
            tvFee = findViewById(R.id.bill_tv_fee)
        }
    }

    /**
     * Status 3 hides the arrive-to label and the arrived amount, while 4 and 5 show them.
     * Visibility is set after setOTCWithdrawal has written the texts, so a hidden row still holds
     * its text.
     */
    override fun onBindView(data: TransactionDetails) {
        when (data.status) {
            3 -> {
                setOTCWithdrawal(data)
                hide(tvArriveTo)
                hide(tvArriveAmount)
            }
            4 -> {
                setOTCWithdrawal(data)
                show(tvArriveTo)
                show(tvArriveAmount)
            }
            5 -> {
                setOTCWithdrawal(data)
                show(tvArriveTo)
                show(tvArriveAmount)
            }
        }
    }

    /**
     * Expects details.status to be 3, 4 or 5, as filtered by onBindView. The else branch therefore
     * handles only status 5 here, giving it the wallet_detail_payment_failure background and the
     * wallet_withdrawal_failure text.
     */
    private fun setOTCWithdrawal(details: TransactionDetails) {

        if (details.status == 4) {
            layoutTop?.background = Res.getDrawable(R.drawable.wallet_detail_payment_success)
            tvState?.text = Res.getString2(R.string.wallet_withdrawal_to_the_account)
        } else if (details.status == 3) {
            // Status 3 uses the same success background as status 4 and differs only in its state
            // text, wallet_withdrawal_apply.
            layoutTop?.background = Res.getDrawable(R.drawable.wallet_detail_payment_success)
            tvState?.text = Res.getString2(R.string.wallet_withdrawal_apply)
        } else {
            layoutTop?.background = Res.getDrawable(R.drawable.wallet_detail_payment_failure)
            tvState?.text = Res.getString2(R.string.wallet_withdrawal_failure)
        }

        ivCoin?.run {
            placeholder(R.drawable.ic_default_wallet_coin_small)
                ?.shaper(CircleShaper())
                ?.thumbnail(details.icoUrl)?.init()
        }
        tvType?.text = details.coinName
        tvFee?.text = details.fee
        tvAccountText?.text = Res.getString2(R.string.transfer_num)
        tvContent?.text = details.amount
        tvArriveTo?.text = Res.getString2(R.string.wallet_arrive_to_account)
        // The arrived amount comes from totalMoney, which is separate from the amount shown in
        // tvContent and from the fee.
        tvArriveAmount?.text = details.totalMoney

        tvTimeOther?.text = DateUtils.format(details.createTime, "yyyy-MM-dd HH:mm:ss")
        tvCompleteTimeOther?.text = DateUtils.format(details.updateTime, "yyyy-MM-dd HH:mm:ss")
        // The bank card row is shown for every rendered status, unlike the arrive-to rows, whose
        // visibility depends on the status.
        show(tvBankcardNumber)
        tvBankcardNumber?.text = details.account
        // An empty remark falls back to the wallet_none string, the same rule the recharge view
        // uses.
        tvRemark?.text = if (Strings.isNotEmpty(details.remarks)) details.remarks else Res.getString2(R.string.wallet_none)
    }

    override fun resLayoutId(): Int = R.layout.activity_bill_otc_with_drawal
}
