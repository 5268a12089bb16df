/*
 * Gives WithdrawViewModel's Live fields and state methods the names that WithdrawOTCActivity uses.
 * Most accessors return the view model's own Live objects, so every observer shares one state.
 * inputChanges and amount are even the same liveInputAmount. Int visibility values are mapped to
 * Booleans. setArrivalType only stores the choice, and the fee and button state are recomputed
 * only through the separate refresh and select calls.
 */
package lxtx.im.design.ui.activity.wallet

import android.view.View
import app.live.ActionLive
import app.live.Live
import lxtx.im.design.viewModel.wallet.WithdrawViewModel
import lxtx.im.model.wallet.OtcLoginType
import lxtx.im.model.wallet.WithdrawInfo

/*
 * The names WithdrawOTCActivity reads WithdrawViewModel through. Arrival type 1 is ordinary and
 * 2 fast (the view model's withdrawSelect).
 */

internal fun WithdrawViewModel.inputChanges(): Live<String> = liveInputAmount
internal fun WithdrawViewModel.configChanges(): Live<WithdrawInfo> = liveConfig
internal fun WithdrawViewModel.withdrawUrl(): Live<String> = liveWithdraw
/** The message of "add a bank card first" (code 500001). */
internal fun WithdrawViewModel.receiptMessage(): Live<String> = liveBindingCard

internal fun WithdrawViewModel.amountRange(): Live<String> = liveRange
/**
 * This is the same Live as inputChanges, so writes through either are seen by both.
 */
internal fun WithdrawViewModel.amount(): Live<String> = liveInputAmount
internal fun WithdrawViewModel.available(): Live<String> = liveAvailable
internal fun WithdrawViewModel.ordinaryArrivalFee01(): Live<String> = liveOrdinaryArrivalFee01
internal fun WithdrawViewModel.ordinaryArrivalFee02(): Live<String> = liveOrdinaryArrivalFee02
internal fun WithdrawViewModel.ordinaryFeeAmount(): Live<String> = liveOrdinaryArrivalFeeAmount
internal fun WithdrawViewModel.ordinaryRealAmount(): Live<String> = liveOrdinaryRealAmount
internal fun WithdrawViewModel.fastArrivalFee01(): Live<String> = liveFastArrivalFee01
internal fun WithdrawViewModel.fastArrivalFee02(): Live<String> = liveFastArrivalFee02
internal fun WithdrawViewModel.fastFeeAmount(): Live<String> = liveFastArrivalFeeAmount
internal fun WithdrawViewModel.fastRealAmount(): Live<String> = liveFastRealAmount
internal fun WithdrawViewModel.nextEnabled(): Live<Boolean> = liveNextEnable

internal fun WithdrawViewModel.ordinaryArrivalFee01Visible(): Live<Boolean> = liveOrdinaryFee01Visible.visible()
internal fun WithdrawViewModel.fastArrivalFee01Visible(): Live<Boolean> = liveFastFee01Visible.visible()
internal fun WithdrawViewModel.ordinaryArrivalInfoVisible(): Live<Boolean> = liveOrdinaryFeeInfoVisible.visible()
internal fun WithdrawViewModel.fastArrivalInfoVisible(): Live<Boolean> = liveFastFeeInfoVisible.visible()

/**
 * Only View.VISIBLE maps to true; INVISIBLE and GONE both map to false.
 */
private fun Live<Int>.visible(): Live<Boolean> = map { it == View.VISIBLE }

/** The withdrawal config (WalletApi.getWithdrawInfo); the backend's config is not per coin. */
internal fun WithdrawViewModel.loadConfig(coinId: String): ActionLive<WithdrawInfo> = getConfig()

/**
 * Nothing is recalculated here; call refreshArrival, selectOrdinary or selectFast afterwards to
 * update the fees and the button.
 */
internal fun WithdrawViewModel.setArrivalType(type: Int) {
    withdrawSelect = type
}

internal fun WithdrawViewModel.refreshArrival() = btnState()
internal fun WithdrawViewModel.selectOrdinary() = ordinaryFeeState()
internal fun WithdrawViewModel.selectFast() = fastFeeState()

/** OTC login for the withdrawal; it runs when the caller loads it, its page comes on withdrawUrl. */
internal fun WithdrawViewModel.withdraw(): ActionLive<OtcLoginType> = object : ActionLive<OtcLoginType>() {
    // Each load runs loginOTC again, so every load starts a new OTC login.
    override fun load() {
        execute(loginOTC())
    }
}
