/*
 * Shows a red packet transaction in the activity_wallet_red_packet layout. onCreatedView stores
 * the views, and onBindView picks the title, the time label and the optional rows from the type
 * and reject fields. When the drawback row is tapped, it builds a second TransactionDetails from
 * the refund fields and opens it through BillDetailsActivityCreator. onBindView only calls
 * visible() on rows and never hides one.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lib.chat.location.AddressFormatter
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.BillDetailsActivityCreator
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.notEmpty
import vector.ext.ui.onClick
import vector.ext.ui.visible
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.Res
import vector.util.TimeUtils

class PaymentDetailView(context: Context) : BasePlugin(context) {
    /**
     * All view references stay null until onCreatedView finds them; every later use goes through a
     * safe or extension call.
     */
    private var tvName: TextView? = null
    private var tvTotalNumber: TextView? = null
    private var llDrawBack: LinearLayout? = null
    private var tvDrawBackNumber: TextView? = null
    private var tvDrawbackTime: TextView? = null
    private var ivIcon: NImageView? = null
    private var tvIconName: TextView? = null
    private var llOppositeAccount: LinearLayout? = null
    private var tvOppositeAccount: TextView? = null
    private var tvTimeTitle: TextView? = null
    private var tvTime: TextView? = null
    private var tvMoney: TextView? = null
    private var tvFee: TextView? = null
    private var layoutFee: LinearLayout? = null
    private var ivCoinIcon: NImageView? = null
    private var llRedPackMoney: LinearLayout? = null

    override fun onCreatedView(view: View?) {
        view?.apply {
            tvName = findViewById(R.id.wallet_red_packet_tv_name)
            tvTotalNumber = findViewById(R.id.wallet_red_packet_tv_number)
            llDrawBack = findViewById(R.id.wallet_ll_drawback)
            tvDrawBackNumber = findViewById(R.id.wallet_tv_drawback_number)
            tvDrawbackTime = findViewById(R.id.wallet_tv_drawback_time)
            ivIcon = findViewById(R.id.wallet_iv_icon)
            tvIconName = findViewById(R.id.wallet_tv_icon_name)
            llOppositeAccount = findViewById(R.id.wallet_ll_opposite_account)
            tvOppositeAccount = findViewById(R.id.wallet_tv_opposite_account)
            tvTimeTitle = findViewById(R.id.wallet_red_packet_time_title)
            tvTime = findViewById(R.id.wallet_red_packet_time)
            tvMoney = findViewById(R.id.wallet_red_packet_money)
            tvFee = findViewById(R.id.wallet_red_packet_fee)
            layoutFee = findViewById(R.id.wallet_layout_wallet)
            ivCoinIcon = findViewById(R.id.wallet_red_packet_iv_icon)
            llRedPackMoney = findViewById(R.id.wallet_ll_red_pack_money)
        }
    }

    override fun onBindView(data: TransactionDetails) {
        // Opens the refund of this red packet as a bill of its own
        llDrawBack.onClick {
            // Type 6 with reject set to true is the combination that onBindView renders with the
            // refund title and the drawback time label. totalNumber is set to refundAmount, so the
            // header shows the refunded sum.
            var details = TransactionDetails()
            details.type = 6
            details.amount = data.refundAmount
            details.fromAddr = data.fromAddr
            details.reject = true
            details.name = data.name
            details.refundAmount = data.refundAmount
            details.updateTime = data.updateTime
            details.coinName = data.coinName
            details.userAvatarUrl = data.userAvatarUrl
            details.icoUrl = data.icoUrl
            // createTime takes the original updateTime because the time row in onBindView formats
            // createTime.
            details.createTime = data.updateTime
            details.fee = "0"
            details.totalNumber = data.refundAmount
            BillDetailsActivityCreator.create(details).get(context)
        }
        // Type 5 shows the fee layout and formats totalNumber into the transfer pattern. Type 6
        // uses the collection pattern. Any other type gets empty header text.
        tvTotalNumber?.text = if (data.type == 5) {
            layoutFee.visible()
            String.format(Res.getString2(R.string.wallet_transfer_sign), data.totalNumber)
        } else if (data.type == 6) {
            String.format(Res.getString2(R.string.wallet_collection_sign), data.totalNumber)
        } else ""
        // With type 6 and reject false, the sender's name, the opposite account row and the
        // collection time label are shown.
        if (data.type == 6 && !data.reject) {
            tvName?.apply { text = String.format(Res.getString2(R.string.wallet_red_packet_from), data.name) }
            llOppositeAccount.visible()
            // The string template hands AddressFormatter a non-null String built from fromAddr.
            tvOppositeAccount?.text = AddressFormatter.format("${data.fromAddr}")
            tvTimeTitle?.text = Res.getString2(R.string.wallet_red_packet_collection_time)
        } else if (data.type == 6 && data.reject) {
            tvName?.text = Res.getString2(R.string.wallet_red_packet_refund_)
            tvTimeTitle?.text = Res.getString2(R.string.wallet_red_packet_drawback_time)
        } else {
            tvName?.text = Res.getString2(R.string.wallet_red_packet)
            llRedPackMoney.visible()
            if (data.refundAmount.notEmpty()) {
                llDrawBack.visible()
                tvDrawBackNumber?.text = String.format(Res.getString2(R.string.wallet_red_packet_refund_record_amount), data.refundAmount)
                tvDrawbackTime?.text = TimeUtils.format(data.updateTime, "yyyy-MM-dd HH:mm:ss")
            }
        }

        tvIconName?.text = data.coinName
        // createTime is turned into a String before formatting, matching the format call used for
        // updateTime.
        tvTime?.text = TimeUtils.format("${data.createTime}", "yyyy-MM-dd HH:mm:ss")
        ivIcon?.placeholder(R.drawable.ic_default_wallet_coin_small)?.shape(CircleShaper())?.thumbnail(data.icoUrl)?.init()
        tvMoney?.text = data.amount
        tvFee?.text = data.fee
        // The same coin icon URL is loaded into a second image view inside the money area.
        ivCoinIcon?.placeholder(R.drawable.ic_default_wallet_coin_small)?.shape(CircleShaper())?.thumbnail(data.icoUrl)?.init()
    }

    override fun resLayoutId(): Int {
        return R.layout.activity_wallet_red_packet
    }

}
