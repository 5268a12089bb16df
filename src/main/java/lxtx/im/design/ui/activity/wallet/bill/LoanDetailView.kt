/*
 * Shows the details of a single TransactionDetails in the activity_bill_scan_detail layout.
 * onCreatedView looks up and keeps the views, and onBindView fills them. Every view is reached
 * through a safe call, so if binding runs before the views are looked up, that view is simply
 * skipped. A type of 20 picks a different set of labels, a different fee field and a different
 * assignment of amounts to the two amount rows.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.support.annotation.StringRes
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.notEmpty
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.Res
import vector.util.TimeUtils

class LoanDetailView(context: Context) : BasePlugin(context) {

    /**
     * Every view reference starts as null and is set only in onCreatedView; findViewById returns
     * null when the layout lacks the id.
     */
    private var tvState: TextView? = null
    private var ivCoin: NImageView? = null
    private var tvType: TextView? = null
    private var tvContentText: TextView? = null
    private var tvContent: TextView? = null
    private var tvNumText: TextView? = null
    private var tvNum: TextView? = null
    private var tvFeeText: TextView? = null
    private var tvFee: TextView? = null
    private var tvTimeText: TextView? = null
    private var tvTime: TextView? = null
    private var tvRemark: TextView? = null

    override fun onCreatedView(view: View?) {
        // A null root view leaves every field null, so later binding writes to nothing.
        view?.apply {
            tvState = findViewById(R.id.bill_tv_state)
            ivCoin = findViewById(R.id.bill_iv_icon_other)
            tvType = findViewById(R.id.bill_tv_type)
            tvContentText = findViewById(R.id.bill_tv_content_text)
            tvContent = findViewById(R.id.bill_tv_content)
            tvNumText = findViewById(R.id.bill_tv_num_text)
            tvNum = findViewById(R.id.bill_tv_num)
            tvFeeText = findViewById(R.id.bill_tv_fee_text)
            tvFee = findViewById(R.id.bill_tv_fee)
            tvTimeText = findViewById(R.id.bill_tv_time_text)
            tvTime = findViewById(R.id.bill_tv_time)
            tvRemark = findViewById(R.id.bill_tv_remark)
        }
    }

    override fun onBindView(data: TransactionDetails) {
        // The state label shows the success text whatever the data holds.
        tvState?.text = getString(R.string.wallet_trade_successful)
        // The coin icon is drawn as a circle, with the default coin drawable used as its
        // placeholder.
        ivCoin?.placeholder(R.drawable.ic_default_wallet_coin_small)?.shape(CircleShaper())?.thumbnail(data.icoUrl)?.init()
        tvType?.text = data.coinName
        tvTime?.text = TimeUtils.format(data.updateTime, "yyyy-MM-dd HH:mm:ss")
        // An empty remark falls back to the wallet_none string.
        tvRemark?.text = if (data.remarks.notEmpty()) data.remarks else Res.getString2(R.string.wallet_none)
        // For type 20, tvContent carries receiptAmount and tvNum carries amount, both suffixed
        // with coinName, and the fee row shows receiptSettleFeePercent. Other types swap the two
        // amounts and show payExchangeRate instead.
        if (data.type == 20) {
            tvFee?.text = data.receiptSettleFeePercent
            tvContentText?.text = getString(R.string.wallet_transfer_transfer_num_1)
            tvNumText?.text = getString(R.string.wallet_transfer_transfer_num_2)
            tvFeeText?.text = getString(R.string.wallet_transfer_transfer_fee_payment)
            tvTimeText?.text = getString(R.string.wallet_transfer_transfer_time_payment)

            // With receiptAmount "5" and coinName "ABC", the row reads "5 ABC".
            tvContent?.text = data.receiptAmount + " ${data.coinName}"
            tvNum?.text = data.amount + " ${data.coinName}"
        } else {
            tvFee?.text = data.payExchangeRate
            tvContentText?.text = getString(R.string.wallet_transfer_transfer_num_3)
            tvNumText?.text = getString(R.string.wallet_transfer_transfer_num_4)
            tvFeeText?.text = getString(R.string.wallet_transfer_transfer_fee_transfer)
            tvTimeText?.text = getString(R.string.wallet_transfer_transfer_time_transfer)

            tvContent?.text = data.amount + " ${data.coinName}"
            // Unlike the type 20 branch, this row uses receiptCoinName, so the two rows can show
            // different coins.
            tvNum?.text = data.receiptAmount + " ${data.receiptCoinName}"
        }
    }

    /**
     * Wraps Res.getString2 so the branches above read like a Context lookup.
     */
    fun getString(@StringRes id: Int): String {
        return Res.getString2(id)
    }


    override fun resLayoutId(): Int {
        return R.layout.activity_bill_scan_detail
    }

}
