/*
 * Builds and sends a red packet. setViews binds the target into the view model and ties each field
 * to its LiveData. The count, type and game controls are shown only for a group. onSendClick
 * validates coin, amount and count before the confirm dialog. Payment itself is driven by the view
 * model: livePayPassword opens the password dialog, whose input goes to sendRedPacket, and
 * liveNoPayPassword opens the pay password setup page. The coin dialog calls back into selectCoin
 * to load that coin's fee.
 */
package lxtx.im.design.ui.activity.redpacket

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.live.bindEditText
import app.live.bindText
import app.live.onResult
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.formatInput
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.InputPwdDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.ChangePwdActivityCreator
import lxtx.im.design.ui.dialog.ChoiceGameDialog
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.ui.dialog.ConfirmPayDialog
import lxtx.im.design.viewModel.wallet.SendRedPacketViewModel
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.ViewUtils
import vector.ext.ui.onClick
import vector.util.Res

/**
 * Sends a red packet to a friend (isGroup false, acceptId the friend) or into a group (acceptId
 * the group, groupSize its member count): coin, amount, count, lucky or fixed, game and remark.
 */
@Creator
class SendRedPacketActivity : BaseActivity<SendRedPacketViewModel>() {

    /**
     * Private, so the creator goes through setIsGroup; false means a one-to-one packet.
     */
    @Arg
    private var group = false

    @Arg
    var acceptId = ""

    /**
     * Member count shown only in group mode; null shows as "0".
     */
    @Arg
    var groupSize: String? = null

    private val tvCoin: TextView by bindView(R.id.send_red_packet_tv_coin)
    private val etAmount: EditText by bindView(R.id.send_red_packet_et_amount)
    private val tvAmountTitle: TextView by bindView(R.id.send_red_packet_tv_amount_title)
    private val llNum: View by bindView(R.id.send_red_packet_ll_num)
    private val etNum: EditText by bindView(R.id.send_red_packet_et_num)
    private val tvGroupSize: TextView by bindView(R.id.send_red_packet_tv_group_size)
    private val tvType: TextView by bindView(R.id.send_red_packet_tv_type)
    private val tvGame: TextView by bindView(R.id.send_red_packet_tv_game)
    private val etRemark: EditText by bindView(R.id.send_red_packet_et_remark)
    private val tvFee: TextView by bindView(R.id.send_red_packet_tv_fee)
    private val tvTotal: TextView by bindView(R.id.send_red_packet_tv_total)
    private val tvSend: TextView by bindView(R.id.send_red_packet_tv_send)

    /**
     * Each dialog is built on its first show, by a provider given this activity.
     */
    private val choiceMoneyDialog: ChoiceMoneyDialog by lazy(ChoiceMoneyDialogProvider(this))
    private val choiceGameDialog: ChoiceGameDialog by lazy(ChoiceGameDialogProvider(this))
    private val confirmPayDialog: ConfirmPayDialog by lazy(ConfirmPayDialogProvider(this))

    /**
     * Set by the creator; the Kotlin setter of an "isGroup" property would be named setGroup.
     */
    fun setIsGroup(isGroup: Boolean) {
        group = isGroup
    }

    override val layoutId: Int
        get() = R.layout.activity_send_red_packet

    override fun initNavBar() {
        navBar.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar.mid.setText(R.string.wallet_red_packet, R.color.text_222328)
    }

    override fun setViews() {
        super.setViews()
        // Bound first so the view model knows the target before anything is observed or loaded.
        viewModel.bind(group, acceptId)
        bindViewModel()
        // Count, lucky/fixed and games exist only in groups; a one-to-one packet holds one share.
        if (group) {
            ViewUtils.show(llNum)
            ViewUtils.show(tvType)
            ViewUtils.show(tvGame)
            tvGroupSize.text = Res.getString2(R.string.red_packet_group_size).format(groupSize ?: "0")
        } else {
            ViewUtils.gone(llNum)
            ViewUtils.gone(tvType)
            ViewUtils.gone(tvGame)
        }
        tvCoin.onClick { choiceMoneyDialog.show() }
        tvGame.onClick { choiceGameDialog.show() }
        // Flips the type: true becomes false and false becomes true, while an unset value becomes
        // false.
        tvType.onClick { viewModel.luckyLive.value = viewModel.luckyLive.value == false }
        tvSend.onClick { onSendClick() }

        // The default coin and the assets load after all bindings exist; games load only for a
        // group.
        viewModel.loadDefaultCoin()
        viewModel.loadAssets()
        if (group) viewModel.loadGames()
    }

    private fun bindViewModel() {
        // The input format is applied before the field is bound to amountLive.
        etAmount.formatInput()
        etAmount.bindEditText(viewModel.amountLive)
        etNum.bindEditText(viewModel.numLive)
        etRemark.bindEditText(viewModel.remarkLive)
        tvCoin.bindText(viewModel.coinNameData)
        tvGame.bindText(viewModel.gameNameData)
        tvFee.bindText(viewModel.feeLive)
        // The symbol is read when the total changes, so a symbol that arrives later appears only
        // with the next total.
        viewModel.totalLive.observe(this) { total ->
            tvTotal.text = total + " " + (viewModel.coinSymbolData.value ?: "")
        }
        viewModel.luckyLive.observe(this) { lucky ->
            tvType.setText(if (lucky) R.string.red_packet_type_lucky else R.string.red_packet_type_normal)
            // A lucky packet or a one-to-one packet asks for the total amount; a fixed group
            // packet asks for the amount of each share.
            tvAmountTitle.setText(if (lucky || !group) R.string.red_packet_amount_total else R.string.red_packet_amount_single)
        }
        viewModel.liveAssets.observe(this) { coins -> choiceMoneyDialog.setCoins(coins) }
        viewModel.liveGames.observe(this) { games -> choiceGameDialog.setData(games) }
        // The emitted total is shown in the password dialog along with the coin symbol.
        viewModel.livePayPassword.observe(this) { total -> inputPassword(total) }
        viewModel.liveNoPayPassword.observe(this) {
            // Opened when no pay password exists yet; existPayPwd(false) passes that on to the
            // setup page.
            ChangePwdActivityCreator.create(1).existPayPwd(false).get(this)
        }
    }

    /**
     * Called by the coin dialog's handler after it set the coin fields; loads that coin's fee.
     */
    fun selectCoin(coinId: String) {
        // The fee request runs under a loading indicator; its value reaches tvFee through feeLive.
        viewModel.loadCoinFee(coinId).withLoading(this)
    }

    private fun onSendClick() {
        val amount = etAmount.text.toString()
        // Checks run in order and only the first failure shows its toast; the confirm dialog opens
        // only when all pass.
        when {
            viewModel.coinId.isEmpty() -> toast(R.string.wallet_choice_coin)
            // Elvis binds tighter than <=, so an unparsable "abc" becomes 0.0 and is rejected,
            // while "0.01" passes.
            amount.isEmpty() || amount.toDoubleOrNull() ?: 0.0 <= 0.0 -> toast(R.string.wallet_input_amount)
            // The count is checked only in groups; an empty count or "0" is rejected.
            group && (etNum.text.toString().toIntOrNull() ?: 0) <= 0 -> toast(R.string.red_packet_input_num)
            else -> confirmPayDialog.show()
        }
    }

    private fun inputPassword(total: String) {
        // onInputFinish passes the entered password on to send.
        InputPwdDialog(this)
                .title(R.string.wallet_red_packet)
                .number(total + " " + (viewModel.coinSymbolData.value ?: ""))
                .onInputFinish { pwd -> send(pwd) }
                .show()
    }

    private fun send(payPassword: String) {
        // The page closes with RESULT_OK from the onResult callback; until then it stays open
        // under the loading indicator.
        viewModel.sendRedPacket(payPassword)
                .withLoading(this)
                .onResult {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
    }
}
