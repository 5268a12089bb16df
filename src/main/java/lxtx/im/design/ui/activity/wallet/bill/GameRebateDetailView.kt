/*
 * Shows the detail of a game rebate from a TransactionDetails record. onCreatedView caches six
 * views from the rebate layout, and onBindView hands the record to a private extension that fills
 * them. Status is never read here, so the state text is the same for every record.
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

class GameRebateDetailView(context: Context) : BasePlugin(context) {
    private var stateView: TextView? = null
    private var typeView: TextView? = null
    private var amountView: TextView? = null
    private var remarkView: TextView? = null
    private var iconView: NImageView? = null
    private var completeTimeView: TextView? = null
    override fun onCreatedView(view: View?) {
        if (view != null) {
            stateView = view.findViewById(R.id.bill_tv_state)
            typeView = view.findViewById(R.id.bill_tv_type)
            amountView = view.findViewById(R.id.bill_tv_rebate_amount)
            remarkView = view.findViewById(R.id.bill_tv_remark)
            iconView = view.findViewById(R.id.bill_iv_icon)
            completeTimeView = view.findViewById(R.id.bill_tv_complete_time)
        }
    }

    /**
     * with(data) makes data the receiver, so the showDetails extension can be called without
     * qualification.
     */
    override fun onBindView(data: TransactionDetails) {
        with(data) {
            showDetails()
        }
    }

    /**
     * As an extension on TransactionDetails, this reads icoUrl, amount and the other properties
     * directly while still reaching this view's fields.
     */
    private fun TransactionDetails.showDetails() {
        stateView?.text = Res.getString2(R.string.rebate_arrived)
        iconView?.placeholder(R.drawable.ic_default_wallet_coin_small)
                ?.shaper(CircleShaper())
                ?.thumbnail(icoUrl)
                ?.init()
        typeView?.text = coinName
        // The amount is shown as stored, without the AmountFormatter step that BillDetailView
        // uses.
        amountView?.text = amount
        // The completion time comes from updateTime rather than createTime, in the same 24-hour
        // format with seconds.
        completeTimeView?.text = DateUtils.format(updateTime, "yyyy-MM-dd HH:mm:ss")
        // An empty remark is replaced with the "none" string.
        remarkView?.apply {
            text = if (Strings.isNotEmpty(remarks)) remarks else Res.getString2(R.string.wallet_none)
        }
    }

    override fun resLayoutId(): Int {
        return R.layout.activity_bill_game_rebate
    }
}
