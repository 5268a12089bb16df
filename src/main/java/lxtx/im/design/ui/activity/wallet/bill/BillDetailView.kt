/*
 * Fills a wallet bill-detail layout from a TransactionDetails record. resLayoutId names the
 * layout, onCreatedView caches its child views in nullable fields, and onBindView writes the
 * record's coin, amount, time, remark and status into them. onCreatedView has to run before
 * onBindView; otherwise every field is still null and each safe call in the binding does nothing.
 * The status code picks the header background, the state text and whether the destination address
 * is filled in.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.extensions.AmountFormatter
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.Strings
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtils
import vector.util.Res

class BillDetailView(context: Context) : BasePlugin(context) {
    private var topLayout: RelativeLayout? = null
    private var stateView: TextView? = null
    private var typeView: TextView? = null
    private var contentView: TextView? = null
    private var addressView: TextView? = null
    private var remarkView: TextView? = null
    private var addressLabelView: TextView? = null
    private var finishButton: TextView? = null
    private var timeView: TextView? = null
    private var iconView: NImageView? = null
    private var completeTimeLabelView: TextView? = null
    private var completeTimeView: TextView? = null
    private var accountLabelView: TextView? = null
    private var timeLabelView: TextView? = null
    private var feeView: TextView? = null
    private var feeLayout: LinearLayout? = null
    private var bankcardLabelView: TextView? = null
    private var arriveToView: TextView? = null
    private var bankcardView: TextView? = null
    private var arriveAmountView: TextView? = null
    private var dividerView: View? = null

    /**
     * A null view leaves every field null, which makes any later onBindView a no-op instead of a
     * crash.
     */
    override fun onCreatedView(view: View?) {
        if (view != null) {
            topLayout = view.findViewById(R.id.bill_layout_top)
            stateView = view.findViewById(R.id.bill_tv_state)
            typeView = view.findViewById(R.id.bill_tv_type)
            contentView = view.findViewById(R.id.bill_tv_content)
            addressView = view.findViewById(R.id.bill_tv_address)
            remarkView = view.findViewById(R.id.bill_tv_remark)
            addressLabelView = view.findViewById(R.id.bill_tv_address_text)
            finishButton = view.findViewById(R.id.btn_finish)
            timeView = view.findViewById(R.id.bill_tv_time_other)
            iconView = view.findViewById(R.id.bill_iv_icon_other)
            completeTimeLabelView = view.findViewById(R.id.bill_tv_complete_time_text)
            completeTimeView = view.findViewById(R.id.bill_tv_complete_time_other)
            accountLabelView = view.findViewById(R.id.bill_tv_account_text)
            timeLabelView = view.findViewById(R.id.bill_tv_time_text)
            feeView = view.findViewById(R.id.wallet_red_packet_fee)
            feeLayout = view.findViewById(R.id.wallet_layout_fee)
            bankcardLabelView = view.findViewById(R.id.bill_tv_bankcard_text)
            arriveToView = view.findViewById(R.id.bill_tv_arrive_to)
            bankcardView = view.findViewById(R.id.bill_tv_bankcard)
            arriveAmountView = view.findViewById(R.id.bill_tv_arrive_amount)
            dividerView = view.findViewById(R.id.bill_detail_divider)
        }
    }

    /**
     * Views here are only ever hidden, and only when their source value is empty. Nothing in this
     * method makes them visible again, so their starting visibility comes from the layout.
     */
    override fun onBindView(data: TransactionDetails) {
        with(data){
            // The finish button is hidden on every bind, whatever the data.
            ViewUtils.hide(finishButton)
            // An empty totalMoney hides both the arrive-to label and the arrival amount together.
            if (Strings.isEmpty(totalMoney)) {
                ViewUtils.hide(arriveToView)
                ViewUtils.hide(arriveAmountView)
            }
            // An empty account hides the bankcard label and its value as a pair.
            if (Strings.isEmpty(account)) {
                ViewUtils.hide(bankcardLabelView)
                ViewUtils.hide(bankcardView)
            }
            typeView?.text = coinName
            // These three labels are set from string resources on every bind, so the layout's own
            // label texts are always replaced.
            addressLabelView?.text = Res.getString2(R.string.wallet_to_account_address)
            accountLabelView?.text = Res.getString2(R.string.collection_num)
            timeLabelView?.text = Res.getString2(R.string.wallet_red_packet_collection_time)
            // The time is formatted with a 24-hour clock and includes seconds.
            timeView?.text = DateUtils.format(createTime, "yyyy-MM-dd HH:mm:ss")
            // The amount goes through AmountFormatter, then a tab character and the coin name are
            // appended.
            contentView?.text = AmountFormatter.formatAmount(amount) + "\t" + coinName
            iconView?.placeholder(R.drawable.ic_default_wallet_coin_small)
                    ?.shaper(CircleShaper())
                    ?.thumbnail(icoUrl)
                    ?.init()
            // An empty remark falls back to the "none" string, so the remark row is never left
            // blank.
            remarkView?.text = if (Strings.isNotEmpty(remarks)) remarks else Res.getString2(R.string.wallet_none)
            // Only codes 3, 4 and 5 change the header. Any other status keeps the layout's default
            // background, state text and address.
            when (status) {
                3 -> {
                    topLayout?.background = Res.getDrawable(R.drawable.wallet_detail_img)
                    stateView?.text = Res.getString2(R.string.wallet_receipt_apply)
                }
                4 -> {
                    // Only codes 4 and 5 fill in toAddr. Code 3 leaves the address view as the
                    // layout defines it.
                    addressView?.text = toAddr
                    topLayout?.background = Res.getDrawable(R.drawable.wallet_detail_payment_success)
                    stateView?.text = Res.getString2(R.string.wallet_payment_success)
                }
                5 -> {
                    addressView?.text = toAddr
                    topLayout?.background = Res.getDrawable(R.drawable.wallet_detail_payment_failure)
                    stateView?.text = Res.getString2(R.string.wallet_receipt_failure)

                }
                else -> {
                }
            }
        }
    }

    override fun resLayoutId(): Int {
        return R.layout.activity_bill_detail
    }
}
