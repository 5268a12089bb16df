/*
 * Card detail page. The host calls setInfo, which stores the card in a Live. The observer set up
 * in setViews fills the picture, number, balance and currency, and rebinds the recharge and
 * withdraw buttons to that card. Both buttons open RechargeOrWithdrawActivity with the card's
 * userCardId and a type constant. The bill entry needs no card, so it is bound once.
 */
package bankcard.impl.design.ui.frag

import android.widget.ImageView
import android.widget.TextView
import bankcard.impl.R
import bankcard.impl.design.ui.activity.BankCardBillDetailActivityCreator
import bankcard.impl.design.ui.activity.RechargeOrWithdrawActivity
import bankcard.impl.design.ui.activity.RechargeOrWithdrawActivityCreator
import bankcard.impl.model.BankCardInfo
import bankcard.impl.view.NumberPaddingView
import com.bumptech.glide.Glide
import lib.chat.ui.frag.BaseFrag
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import vector.ext.bind.bind
import vector.ext.ui.onClick

/**
 * My card: its picture, number and balance, with recharge, withdraw and bill entries.
 */
class BankCardInfoFrag : BaseFrag<BaseViewModel>() {

    private val ivCard by bind<ImageView>(R.id.bank_card_info_iv_card)
    private val tvCardNo by bind<NumberPaddingView>(R.id.bank_card_info_tv_card_no)
    private val tvAmount by bind<TextView>(R.id.bank_card_info_tv_amount)
    private val tvCurrency by bind<TextView>(R.id.bank_card_info_tv_currency)
    private val tvRecharge by bind<TextView>(R.id.bank_card_info_tv_recharge)
    private val tvWithdraw by bind<TextView>(R.id.bank_card_info_tv_withdraw)
    private val tvBill by bind<TextView>(R.id.bank_card_info_tv_bill)

    // setInfo may come before the view exists, so the info waits here
    private val liveInfo = Live<BankCardInfo>()

    override val layoutId: Int
        get() = R.layout.bank_card_frag_info

    override fun setViews() {
        // Runs again for every new card, replacing both click handlers so they always open with
        // the latest info.
        liveInfo.observe(this) { info ->
            if (info.cardImgUrl.isNotEmpty()) {
                // An empty url skips loading, so ivCard keeps the picture it already shows.
                Glide.with(this).load(info.cardImgUrl).into(ivCard)
            }
            tvCardNo.setText(info.cardNo)
            tvAmount.text = info.leftAmount
            tvCurrency.text = info.legalCoinName
            tvRecharge.onClick { open(info, RechargeOrWithdrawActivity.RECHARGE) }
            tvWithdraw.onClick { open(info, RechargeOrWithdrawActivity.WITHDRAW) }
        }
        // Bound outside the observer, so the bill entry works even before any card arrives.
        tvBill.onClick { BankCardBillDetailActivityCreator.create().get(requireContext()) }
    }

    private fun open(info: BankCardInfo, type: Int) {
        // The target screen gets the card's userCardId, not its cardNo, together with the recharge
        // or withdraw type.
        RechargeOrWithdrawActivityCreator.create(info.userCardId, type).get(requireContext())
    }

    /**
     * Each call replaces the stored card; only the latest one is shown.
     */
    fun setInfo(info: BankCardInfo) {
        liveInfo.value = info
    }
}
