/*
 * Binds each form field to StartGameViewModel live data, either both ways or from model to view,
 * so the view model holds every value and works out fees, balances and whether sending is allowed.
 * Sending runs in steps: the send button calls inputAmount, a true getConfirmLive opens the pay
 * password dialog, and the password goes to sendGame, whose success closes the screen with
 * RESULT_OK. A password error, a missing pay password and a pay error each come back on their own
 * live data and show a dialog or open a password screen. The default config for this group and
 * game type is requested when the views are set.
 */
package lxtx.im.design.ui.activity.games

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindText
import app.live.onResult
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.InputPwdDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.ChangePwdActivityCreator
import lxtx.im.design.ui.activity.wallet.FindPayPwdActivityCreator
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.ui.dialog.CommonBottomDialog
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.game.StartGameViewModel
import app.im.util.GameUtil
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.ext.ui.onClick

/**
 * The start-game form of a group game: stake and game coin, players, duration, red packet amount
 * and coin, fee and remarks; the pay password then sends it. The three games' screens differ in
 * what they show and how they send (see [sendGame]); the form state lives in StartGameViewModel.
 */
abstract class BaseStartGameActivity : BaseActivity<StartGameViewModel>() {

    /**
     * Read in initNavBar, setViews and the send call, so they must be set before the views are
     * built.
     */
    var groupNum: String = ""
    var groupId: String = ""
    var gameIcon: String = ""
    var gameType: Int = 0
    var groupName: String = ""

    /**
     * Protected so subclasses can change the stake row and the point text.
     */
    protected val llAntes: View by bindView(R.id.start_game_ll_antes)
    private val tvGameCoin: TextView by bindView(R.id.start_game_tv_game_coin)
    private val tvBalanceFreeze: TextView by bindView(R.id.start_game_tv_balance_freeze)
    private val etAntes: EditText by bindView(R.id.start_game_et_antes)
    private val etPeople: EditText by bindView(R.id.start_game_et_people)
    private val tvGroupNum: TextView by bindView(R.id.start_game_tv_group_num)
    private val tvTime: TextView by bindView(R.id.start_game_tv_time)
    private val tvRedCoin: TextView by bindView(R.id.start_game_tv_red_coin)
    private val tvBalanceRed: TextView by bindView(R.id.start_game_tv_balance_red)
    private val etRedAmount: EditText by bindView(R.id.start_game_et_red_amount)
    private val tvFee: TextView by bindView(R.id.start_game_tv_fee)
    protected val tvPoint: TextView by bindView(R.id.start_game_tv_point)
    private val etTitle: EditText by bindView(R.id.start_game_et_title)
    private val tvFreezeTips: TextView by bindView(R.id.start_game_tv_freeze_tips)
    private val tvWaiting: TextView by bindView(R.id.start_game_tv_waiting)
    private val tvSend: TextView by bindView(R.id.start_game_tv_send)

    /** Which coin the coin dialog picks: 1 the game coin, 2 the red packet coin. */
    private var choiceType = 1

    /**
     * Built once; each pick passes the coin with the current choiceType, so one dialog serves both
     * coin rows.
     */
    private val choiceMoneyDialog by lazy {
        ChoiceMoneyDialog(this).apply {
            setOnCoinPicked { coin ->
                viewModel.onChooseAsset(coin, choiceType)
                dismissDialog()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_start_game

    override fun initNavBar() {
        navBar.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar.mid.setText(groupName, R.color.text_222328)
    }

    override fun setViews() {
        super.setViews()
        // The point text starts hidden, and subclasses may show it.
        ViewUtils.gone(tvPoint)
        etAntes.bindEditText(viewModel.getLiveAntesAmount())
        etPeople.bindEditText(viewModel.getLivePeople())
        etRedAmount.bindEditText(viewModel.getLiveRedPackAmount())
        etTitle.bindEditText(viewModel.getLiveTitle())
        tvGameCoin.bindText(viewModel.getLiveGameCoinType())
        tvBalanceFreeze.bindText(viewModel.getLiveBalanceFreeze())
        tvRedCoin.bindText(viewModel.getLiveRedPackCoinType())
        tvBalanceRed.bindText(viewModel.getLiveBalanceRedPacket())
        tvTime.bindText(viewModel.getLiveTime())
        tvFee.bindText(viewModel.getLiveFee())
        tvWaiting.bindText(viewModel.getLiveWaiting())
        // The group number goes to the view model, which returns the text to show.
        tvGroupNum.bindText(viewModel.groupSizeLive(groupNum))
        tvFreezeTips.text = viewModel.setSpannableTextColor()
        // The send button is enabled only while getSendLive allows it.
        viewModel.getSendLive().bindEnabled(tvSend)

        viewModel.getLiveGameAssetList().observe(this) { choiceMoneyDialog.setCoins(it) }
        // Fee info from the server is turned into the fee through getFee, with the second argument
        // passed as 1.
        viewModel.getLiveGetFeeInfo().observe(this) { viewModel.getFee(it, 1) }
        // Only a true confirm opens the password dialog; false is ignored.
        viewModel.getConfirmLive().observe(this) { if (it) inputPassword() }
        viewModel.liveSetPayPassword.observe(this) {
            // With no pay password set yet, opens the password screen with existPayPwd false so
            // one can be created.
            ChangePwdActivityCreator.create(1).existPayPwd(false).get(this)
        }
        viewModel.liveRetryPassword.observe(this) { passwordError() }
        viewModel.livePayError.observe(this) { message ->
            CommonDialog.build(this) {
                setContent(message)
                addButton(R.string.confirm)
            }.showDialog()
        }

        // Both coin rows share one dialog; chooseCoin records which row asked.
        tvGameCoin.onClick { chooseCoin(1) }
        tvRedCoin.onClick { chooseCoin(2) }
        tvTime.onClick { chooseTime() }
        tvSend.onClick { viewModel.inputAmount() }

        // gameType is sent as a string, so 2 goes out as "2".
        viewModel.requestGameDefaultConfig(groupId, gameType.toString()).withLoading(this)
        viewModel.getWaitingFor(groupId)
    }

    private fun chooseCoin(type: Int) {
        choiceType = type
        choiceMoneyDialog.show()
    }

    /** The durations the server offers, in seconds. */
    private fun chooseTime() {
        // Nothing opens until the server's duration list has arrived.
        val times = viewModel.getLiveTimeList().value ?: return
        CommonBottomDialog.build(this) {
            times.forEach { seconds ->
                addMenu(GameUtil.calTime(seconds * 1000)) {
                    viewModel.time = seconds
                    // Seconds times 1000 gives the milliseconds calTime formats, so 60 becomes
                    // 60000. The choice is stored three ways: the raw seconds, the shown text and
                    // the selected value.
                    viewModel.getLiveTime().value = GameUtil.calTime(seconds * 1000)
                    viewModel.getLiveTimeSelect().value = seconds
                    dismissDialog()
                }
            }
            setCancel(R.string.cancel)
        }.showDialog()
    }

    /** What the pay password dialog shows as the amount to pay. */
    protected open fun payAmount(): String = viewModel.freezeData(gameType) + " + " + viewModel.redPackAmountData()

    private fun inputPassword() {
        // The amount shown is payAmount(); for example, freeze data "10" and red packet "5" show
        // as "10 + 5". Sending starts only once the password has been fully entered.
        InputPwdDialog(this)
                .title(groupName)
                .number(payAmount())
                .onInputFinish { pwd -> send(pwd) }
                .show()
    }

    private fun passwordError() {
        CommonDialog.build(this) {
            setContent(R.string.payment_management_pay_pwd_error_tips)
            addButton(R.string.forget_pwd_text) {
                FindPayPwdActivityCreator.create().get(this@BaseStartGameActivity)
            }
            // Retry reopens the password dialog, with its amount built again from the current
            // form.
            addButton(R.string.payment_management_retry) { inputPassword() }
        }.showDialog()
    }

    private fun send(payPassword: String) {
        // On success the screen closes with RESULT_OK, so the caller knows the game was sent.
        sendGame(payPassword).withLoading(this).onResult {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /** Sends the game with the pay password; the staked games send the whole form. */
    protected open fun sendGame(payPassword: String) =
            viewModel.sendGame(payPassword, groupId, gameIcon, gameType, groupName)

}
