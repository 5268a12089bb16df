/*
 * Fills the friend bill detail layout from one TransactionDetails record of a transfer.
 * onCreatedView looks up the views once, and every field stays null until then. onBindView writes
 * through safe calls, so a bind before the view exists changes nothing. The bind picks the amount
 * format and the visible rows from isSender. It loads the coin icon and the other party's avatar
 * as circles, then puts the other side's address in the account row.
 */
package lxtx.im.design.ui.activity.wallet.bill

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import lib.chat.location.AddressFormatter
import lxtx.im.app.R
import lxtx.im.extensions.formatAmount
import lxtx.im.model.User
import lxtx.im.model.wallet.TransactionDetails
import app.im.util.AvatarUtil
import app.im.util.ChatMessageFormatter
import vector.ext.Strings
import vector.ext.ui.gone
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtil
import vector.util.Res

class TransferSuccessPlugin(context: Context) : BasePlugin(context) {

    private var headImage: NImageView? = null
    private var nameView: TextView? = null
    private var amountView: TextView? = null

    private var iconImage: NImageView? = null
    private var iconNameView: TextView? = null

    private var accountView: TextView? = null
    private var timeView: TextView? = null
    private var explainView: TextView? = null

    /**
     * Fee row, fee and transfer amount are shown only for sender records; the other branch of
     * onBindView hides this row and transferAmountView.
     */
    private var feeLayout: RelativeLayout? = null
    private var feeView: TextView? = null
    private var transferAmountView: TextView? = null

    private var titleView: TextView? = null

    override fun resLayoutId(): Int = R.layout.activity_friend_bill_detail

    override fun onCreatedView(view: View?) {
        view?.let {
            headImage = it.findViewById(R.id.bill_iv_head)
            nameView = it.findViewById(R.id.bill_tv_name)
            amountView = it.findViewById(R.id.bill_tv_amount)
            iconImage = it.findViewById(R.id.bill_iv_icon)
            iconNameView = it.findViewById(R.id.bill_tv_icon_name)
            accountView = it.findViewById(R.id.bill_tv_account)
            timeView = it.findViewById(R.id.bill_tv_time)
            explainView = it.findViewById(R.id.bill_tv_explain)
            feeLayout = it.findViewById(R.id.bill_layout_fee)
            feeView = it.findViewById(R.id.bill_tv_transfer_fee)
            transferAmountView = it.findViewById(R.id.bill_tv_transfer_money)
            titleView = it.findViewById(R.id.wallet_tv_transfer_title)
        }
    }

    override fun onBindView(data: TransactionDetails) {
        // Default text for the account row; it stays only when the address picked at the end of
        // onBindView is null.
        accountView?.text = Res.getString2(R.string.transfer_num)
        feeView?.text = data.fee
        transferAmountView?.text = data.amount
        timeView?.text = DateUtil.format(data.createTime, "yyyy-MM-dd HH:mm:ss")
        nameView?.text = ChatMessageFormatter.getDisplayName(data.account, data.name)
        // Sender records show amount in the collection-sign format. Other records hide the fee
        // row, title and transfer amount, and show totalNumber in the transfer-sign format
        // instead.
        if (data.isSender) {
            amountView?.text = String.format(Res.getString2(R.string.wallet_collection_sign), data.amount.formatAmount())
        } else {
            feeLayout.gone()
            titleView.gone()
            transferAmountView.gone()
            amountView?.text = String.format(Res.getString2(R.string.wallet_transfer_sign), data.totalNumber?.formatAmount())
        }
        iconNameView?.text = data.coinName
        iconImage?.apply {
            placeholder(R.drawable.ic_default_wallet_coin_large)
                    ?.shaper(CircleShaper())
                    ?.thumbnail(data.icoUrl)
                    ?.init()
        }
        // A non-empty avatar URL from the record is loaded directly. Otherwise AvatarUtil resolves
        // one from the account, and its callback loads that URL into the same circular view with
        // the same placeholder.
        if (Strings.isNotEmpty(data.userAvatarUrl)) {
            headImage?.apply {
                placeholder(R.drawable.ic_default_user_head_portrait)
                        ?.shaper(CircleShaper())
                        ?.thumbnail(data.userAvatarUrl)
                        ?.init()
            }
        } else {
            // No avatar in the record: look it up by account
            AvatarUtil.loadAvatar(data.account) {
                headImage?.apply {
                    placeholder(R.drawable.ic_default_user_head_portrait)
                            ?.shaper(CircleShaper())
                            ?.thumbnail(it)
                            ?.init()
                }
            }
        }
        // Empty remarks fall back to the wallet_none string rather than leaving the row blank.
        explainView?.text = if (Strings.isNotEmpty(data.remarks)) data.remarks else Res.getString2(R.string.wallet_none)
        // Show the other party's address
        if (data.toAddr.equals(User.get().telephone)) {
            data.fromAddr?.let {
                accountView?.text = AddressFormatter.format(it)
            }
        } else {
            data.toAddr?.let {
                accountView?.text = AddressFormatter.format(it)
            }
        }

    }

}
