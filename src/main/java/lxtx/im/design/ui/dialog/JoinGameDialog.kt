/*
 * setTransferInfo turns the transfer type, the amounts and the coin into title, amount and fee
 * strings. These are held in fields until show writes them into the views, so setTransferInfo must
 * run before show, and a later call appears only on the next show. A full password entry goes
 * encoded to the listener together with the check box state, and the dialog stays open.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import lib.chat.ext.plusSpace
import lib.chat.location.PasswordEncoder
import lib.chat.ui.dialog.BaseDialog
import lib.chat.view.gridpasswordview.GridPasswordView
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * 踩雷支付密码: pay password entry that shows what is paid (amount and fee) and a check box whose
 * state goes to the listener with the encoded password.
 */
class JoinGameDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_join_game

    private val ivClose: View by bindView(R.id.join_game_iv_close)

    private val tvTitle: TextView by bindView(R.id.join_game_tv_title)

    private val tvAmount: TextView by bindView(R.id.join_game_tv_amount)

    private val tvFee: TextView by bindView(R.id.join_game_tv_fee)

    private val cbCheck: CheckBox by bindView(R.id.join_game_cb_check)

    private val viewPwd: GridPasswordView by bindView(R.id.join_game_view_pwd)

    private var onInputListener: ((pwd: String, checked: Boolean) -> Unit)? = null

    private var title: String = ""
    private var amount: String = ""
    private var fee: String = ""

    override fun setViews() {
        setCloseView(ivClose)
        viewPwd.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                if (psw != null) {
                    // A null entry is ignored; the check box is read at the moment the entry is
                    // finished.
                    onInputListener?.invoke(PasswordEncoder.payPwdEncrypt(psw), cbCheck.isChecked)
                }
            }

            override fun onTextChanged(psw: String?) {
            }
        })
    }

    /**
     * YuEBao transfer: type 1 into YuEBao, 2 earnings out, 3 principal out (as TransferActivity).
     * The texts are applied when the dialog shows.
     */
    fun setTransferInfo(type: Int, amount: String, fee: String, coinName: String) {
        // Any type other than 2 and 3, including 1, takes the third string.
        title = Res.getString2(
            when (type) {
                2 -> R.string.balance_transfer_into
                3 -> R.string.balance_transfer_principal
                else -> R.string.balance_payment_details_filter_into
            }
        )
        // The amount is joined with the coin name by plusSpace.
        this.amount = amount.plusSpace(coinName)
        // The fee string is a format pattern that receives the fee joined with the coin name.
        this.fee = Res.getString2(R.string.balance_transfer_fee).format(fee.plusSpace(coinName))
    }

    /**
     * Only one listener is kept; a later call replaces it. The listener closes the dialog itself.
     */
    fun setOnInputListener(listener: (pwd: String, checked: Boolean) -> Unit) {
        onInputListener = listener
    }

    override fun show() {
        super.show()
        tvTitle.text = title
        tvAmount.text = amount
        tvFee.text = fee
        // The fee row is hidden only while fee is empty, as it is until setTransferInfo runs.
        tvFee.visibility = if (fee.isEmpty()) View.GONE else View.VISIBLE
        viewPwd.clearPassword()
        viewPwd.forceInputViewGetFocus()
        ViewUtils.showKeyboard(viewPwd)
    }

    override fun dismiss() {
        super.dismiss()
        ViewUtils.hideKeyboard(viewPwd)
    }

    fun closeDialog() = dismissDialog()
}
