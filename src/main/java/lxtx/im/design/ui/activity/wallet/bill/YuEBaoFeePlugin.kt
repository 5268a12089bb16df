/*
 * Shows the fee record of a YuEBao transaction. onCreatedView caches six views of its layout, and
 * onBindView fills them from one TransactionDetails. The bind loads the coin icon as a circle and
 * formats the creation time down to seconds. Views not yet found are null, and writes to them are
 * skipped.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.wallet.TransactionDetails
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtil

class YuEBaoFeePlugin(context: Context) : BasePlugin(context) {

    private var coinImage: NImageView? = null
    private var coinNameView: TextView? = null
    private var feeView: TextView? = null
    private var transactionAmountView: TextView? = null
    private var timeView: TextView? = null
    private var remarkView: TextView? = null

    override fun resLayoutId(): Int = R.layout.activity_yu_e_bao_bill_fee

    override fun onCreatedView(view: View?) {
        view?.let {
            coinImage = it.findViewById(R.id.bill_iv_coin)
            coinNameView = it.findViewById(R.id.bill_tv_icon_name)
            // The fee is written into the view whose id is bill_tv_amount.
            feeView = it.findViewById(R.id.bill_tv_amount)
            transactionAmountView = it.findViewById(R.id.bill_tv_transaction_amount)
            timeView = it.findViewById(R.id.bill_tv_time)
            remarkView = it.findViewById(R.id.bill_tv_remark)
        }
    }

    override fun onBindView(data: TransactionDetails) {
        coinImage?.apply {
            placeholder(R.drawable.ic_default_wallet_coin_small)
                    ?.thumbnail(data.icoUrl)
                    ?.shaper(CircleShaper())
                    ?.init()
        }
        coinNameView?.text = data.coinName
        // The coin name is appended with no separator, so fee "0.5" with coin name "ABC" reads
        // "0.5ABC".
        feeView?.text = data.fee + data.coinName
        transactionAmountView?.text = data.amount + data.coinName
        timeView?.text = DateUtil.format(data.createTime, "yyyy-MM-dd HH:mm:ss")
        // Remarks are shown as they are, with no fallback text for an empty value.
        remarkView?.text = data.remarks
    }

}
