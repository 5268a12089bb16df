/*
 * Shows the detail of a payment received, with the payer's avatar and name, the amount, the
 * settlement state, the payment time and the remark. onCreatedView caches the views from the
 * gathering layout, and onBindView copies the TransactionDetails fields into them. The companion's
 * status codes decide which settlement text appears.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.TextView
import app.im.util.AvatarUtil
import lxtx.im.app.R
import lxtx.im.model.wallet.TransactionDetails
import vector.network.image.NImageView
import vector.util.DateUtils
import vector.util.Res

class GatheringDetailView(context: Context) : BasePlugin(context) {
    private var iconView: NImageView? = null
    private var nameView: TextView? = null
    private var amountView: TextView? = null
    private var statusView: TextView? = null
    private var timeView: TextView? = null
    private var remarkView: TextView? = null
    private var coinNameView: TextView? = null

    override fun onCreatedView(view: View?) {
        if (view != null) {
            iconView = view.findViewById(R.id.gathering_detail_iv_logo)
            nameView = view.findViewById(R.id.gathering_detail_tv_name)
            amountView = view.findViewById(R.id.gathering_detail_tv_number)
            coinNameView = view.findViewById(R.id.tv_coin_name)
            statusView = view.findViewById(R.id.gathering_current_state)
            timeView = view.findViewById(R.id.gathering_collection_time)
            remarkView = view.findViewById(R.id.gathering_payment_remarks)
        }
    }

    override fun onBindView(data: TransactionDetails) {
        with(data) {
            // Unlike the other detail views, this one loads the payer's avatar using the avatar
            // shaper, but it keeps the coin placeholder.
            iconView?.placeholder(R.drawable.ic_default_wallet_coin_small)
                    ?.shaper(AvatarUtil.getAvatarShaper2())
                    ?.thumbnail(userAvatarUrl)
                    ?.init()
            nameView?.text = name
            amountView?.text = amount
            coinNameView?.text = coinName
            // Only status 0 shows "unliquidated". Status 1, and any other code, shows
            // "liquidated".
            statusView?.text = if (status == DETAIL_STATUS_UNLIQUIDATED) Res.getString2(R.string.gathering_un_liquidated) else Res.getString2(R.string.gathering_liquidated)
            // A null paymentSuccessDate sets the text to null, and the TextView then shows
            // nothing.
            timeView?.text = paymentSuccessDate?.let { DateUtils.format(it, "yyyy-MM-dd HH:mm:ss") }
            // Only a null payRemarks falls back to "none". An empty string is shown as it is,
            // unlike the isNotEmpty check used in the other views.
            remarkView?.text = payRemarks ?: Res.getString2(R.string.wallet_none)

        }
    }

    override fun resLayoutId(): Int {
        return R.layout.activity_gathering_detail
    }

    /**
     * onBindView compares only DETAIL_STATUS_UNLIQUIDATED. DETAIL_STATUS_LIQUIDATED is not read in
     * this class.
     */
    companion object {
        const val DETAIL_STATUS_UNLIQUIDATED = 0
        const val DETAIL_STATUS_LIQUIDATED = 1
    }
}
