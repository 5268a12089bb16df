/*
 * Looks up the account behind a trimmed phone number. A miss shows a "not found" toast. A hit
 * opens TransferAccountActivity for that receiver, passing coinData on unchanged, and then closes
 * this screen.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.TransferPhoneNumberViewModel
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.onClick
import wallet.export.model.WalletCoins

/**
 * Transfer to a phone number: finds the number's account, then goes on to the friend transfer
 * (TransferAccountActivity) with the coin given here.
 */
@Creator
class TransferPhoneNumberActivity : BaseActivity<TransferPhoneNumberViewModel>() {

    /** Coin chosen before this screen; null lets the user pick it on the transfer. */
    @Arg
    var coinData: WalletCoins? = null

    private val etPhone: EditText by bindView(R.id.transfer_phone_et_phone)
    private val tvNext: TextView by bindView(R.id.transfer_phone_tv_next)

    override val layoutId: Int
        get() = R.layout.activity_transfer_phone_number

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.mid.setText(R.string.wallet_transfer_phone_number)
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        tvNext.setText(R.string.bank_card_apply_next)
        tvNext.onClick {
            val phone = etPhone.text.toString().trim()
            // Input made only of spaces trims to empty and gets the phone hint instead of a
            // search.
            if (phone.isEmpty()) toast(R.string.login_hint_phone_text)
            else viewModel.search(phone).withLoading(this)
        }
        viewModel.liveNotFound.observe(this) { toast(R.string.add_friend_not_found) }
        // The receiver's remark name is shown when it is non-empty, otherwise the account name; a
        // null avatar URL becomes "".
        viewModel.liveReceiver.observe(this) { receiver ->
            TransferAccountActivityCreator
                .create(receiver.friendAccount, receiver.remarkName.ifEmpty { receiver.name }, receiver.userAvatarUrl.orEmpty())
                .coinData(coinData)
                .get(this)
            // This screen closes, so leaving the transfer does not return to the phone entry.
            finish()
        }
    }
}
