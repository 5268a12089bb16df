/*
 * Fills a recharge bill detail screen from a TransactionDetails record, using the
 * activity_bill_otc_recharge layout. onCreatedView looks up each child view once and keeps it in a
 * nullable field. onBindView then writes into those fields through safe calls, so a bind before
 * the lookup, or a layout without one of the ids, skips that view without error. Only status 4 is
 * rendered; any other status leaves the views untouched.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.Strings
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtils
import vector.util.Res

class RechargeDetailView(context: Context) : BasePlugin(context) {

    private var tvBillType: TextView? = null
    private var tvState: TextView? = null
    private var tvBillAccount: TextView? = null
    private var tvBillRemark: TextView? = null
    private var tvTime: TextView? = null
    private var ivCoin: NImageView? = null
    private var tvCompleteTime: TextView? = null

    override fun onCreatedView(view: View?) {
        view?.run {
            tvState = findViewById(R.id.bill_tv_state)
            tvBillType = findViewById(R.id.bill_tv_type)
            tvBillAccount = findViewById(R.id.bill_tv_content)
            tvBillRemark = findViewById(R.id.bill_tv_remark)
            ivCoin = findViewById(R.id.bill_iv_icon_other)
            tvCompleteTime = findViewById(R.id.bill_tv_complete_time_other)
            tvTime = findViewById(R.id.bill_tv_time_other)
        }
    }

    /**
     * Status 4 is the only case handled; with no else branch, every other status returns without
     * changing any view.
     */
    override fun onBindView(data: TransactionDetails) {
        when (data.status) {
            4 -> {
                setOTCRecharge(data)
            }
        }
    }

    private fun setOTCRecharge(details: TransactionDetails) {
        ivCoin?.run {
            placeholder(R.drawable.ic_default_wallet_coin_small)
                ?.shaper(CircleShaper())
                ?.thumbnail(details.icoUrl)?.init()
        }
        // The state text is always the success string, because this method is reached only for
        // status 4.
        tvState?.text = Res.getString2(R.string.wallet_transaction_success)
        tvBillType?.text = details.coinName
        tvBillAccount?.text = details.amount
        tvTime?.text = DateUtils.format(details.createTime, "yyyy-MM-dd HH:mm:ss")
        tvCompleteTime?.text = DateUtils.format(details.updateTime, "yyyy-MM-dd HH:mm:ss")
        // An empty remark, as judged by Strings.isNotEmpty, falls back to the wallet_none string
        // so the field is not left blank.
        tvBillRemark?.text = if (Strings.isNotEmpty(details.remarks)) details.remarks else Res.getString2(R.string.wallet_none)
    }

    override fun resLayoutId(): Int = R.layout.activity_bill_otc_recharge
}
