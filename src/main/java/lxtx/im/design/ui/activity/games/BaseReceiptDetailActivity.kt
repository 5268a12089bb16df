/*
 * Base screen for a game receipt detail list that turns view-model events into dialogs, toasts and
 * navigation, and re-joins a game through a pay-password dialog. joinAgain looks the game up in
 * the local database and, if it is found, opens joinDialog. Submitting that dialog calls the view
 * model's joinGame. Error code "400003" opens payErrorDialog, whose retry button reopens
 * joinDialog, so the user can cycle between the two dialogs until the join succeeds or they leave.
 * Subclasses fix the concrete view model type.
 */
package lxtx.im.design.ui.activity.games

import app.live.observe
import inject.annotation.creator.Arg
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.ui.activity.wallet.FindPayPwdActivityCreator
import lxtx.im.design.ui.dialog.ChatGameJoinAgainDialog
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.game.BaseReceiptDetailViewModel
import lxtx.im.model.User
import vector.ext.showRoundRectToast

abstract class BaseReceiptDetailActivity<VM : BaseReceiptDetailViewModel<*, *>> : BaseListActivity<VM>() {

    @Arg
    var redPacketId: String = ""

    @Arg
    var imGroupId: String = ""

    /**
     * Built on first use, so `redPacketId` is read when the password is submitted, not when the
     * activity is created; a loading indicator stays up while the join runs, and a wrong pay
     * password offers the retry.
     */
    protected val joinDialog: ChatGameJoinAgainDialog by lazy {
        ChatGameJoinAgainDialog(this).apply {
            setOnSubmit { pwd, freePay ->
                viewModel.joinGame(redPacketId, pwd, freePay)
                    .observeError { if (it.errorCode() == "400003") payErrorDialog.show() }
                    .withLoading(this@BaseReceiptDetailActivity)
            }
        }
    }

    private val payErrorDialog: CommonDialog by lazy {
        CommonDialog.create(this) {
            setContent(R.string.payment_management_pay_pwd_error_tips)
            addButton(R.string.forget_pwd_text) {
                FindPayPwdActivityCreator.create().get(this@BaseReceiptDetailActivity)
            }
            addButton(R.string.payment_management_retry) {
                // Reopens the same lazily built join dialog, so the password can be entered again.
                joinDialog.show()
            }
        }
    }

    private val balanceDialog: CommonDialog by lazy {
        CommonDialog.create(this) {
            setContent(R.string.wallet_transfer_lack_of_balance)
            addButton(R.string.cancel)
        }
    }

    override fun setViews() {
        super.setViews()
        // joinAgain also posts here when the game is gone, so the nav bar's right-side actions are
        // cleared in that case too.
        viewModel.payPasswordErrorLive.observe {
            navBar.rightLayout.removeAllViews()
        }
        viewModel.balanceErrorLive.observe {
            balanceDialog.show()
        }
        viewModel.liveGameFinish.observe {
            showRoundRectToast(R.string.game_finish)
        }
        viewModel.liveJumpRedPacket.observe {
            // The pair carries the game as first; second is passed through as the dialog screen's
            // third argument.
            val game = it.first
            GameRedPacketDialogActivityCreator.create(
                imGroupId,
                game.redPacketId,
                it.second,
                game.remark,
                game.type.toString()
            ).get(this@BaseReceiptDetailActivity)
        }
        viewModel.joinGameLive().observe(this) {
        }
    }

    protected fun joinAgain() {
        // The lookup's result is assigned directly, so game is null when the group has no matching
        // packet.
        val game = Db.query {
            getGroupRedPacketGame(imGroupId, redPacketId)
        }
        // A missing game counts as finished: the toast is shown, then the posted value clears the
        // nav bar through the observer in setViews.
        if (game == null) {
            showRoundRectToast(R.string.game_finish)
            viewModel.payPasswordErrorLive.postValue(true)
        } else {
            joinDialog.apply {
                // The amount label puts frozenPost and coinName together with no separator.
                setPayInfo(
                    User.get().freePay, game.frozenPost + game.coinName
                )
            }.show()
        }
    }
}
