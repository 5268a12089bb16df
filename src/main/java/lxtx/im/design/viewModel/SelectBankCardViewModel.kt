/*
 * Backs the list of the user's bank cards. Cards come either from the caller through setBankCards
 * or from the repo's liveBankList, which init() observes so every value posted there fills the
 * list. setType decides what a tap does and hides the footer in picking mode. Taps, removal and
 * the next step become Live events that the screen observes and acts on, and request failures
 * become toasts.
 */
package lxtx.im.design.viewModel

import android.view.View
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onResult
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.SelectBankCardRepo
import lxtx.im.design.ui.adapter.BankCardListAdapter
import lxtx.im.model.wallet.BankCard
import lxtx.im.model.wallet.OtcLoginType
import vector.util.Res

/**
 * The bank cards of SelectBankCardActivity (WalletApi.getBankCardList). type 1 picks a card for
 * the caller (selectedCard); any other type makes the tapped card the default. "Next" logs in to
 * the OTC desk (getOtcOperationLogin) whose page opens in a web view; with no card it asks to add
 * one (toastMessage).
 */
class SelectBankCardViewModel : BaseListViewModel<BankCard, BankCardListAdapter>() {

    private val repo = SelectBankCardRepo()
    /**
     * 1 means picking a card for the caller; onItemClick reads it, so setType has to come before
     * taps matter.
     */
    private var type = 0

    private val liveFooterVisible = Live<Int>()
    private val liveWithdrawClick = Live<Boolean>()
    private val liveLoadingState = Live<Boolean>()
    private val liveRemoveCardRequest = Live<Pair<String, Int>>()
    private val liveFinishPage = Live<Boolean>()
    private val liveCodeRequest = Live<String>()
    private val liveSelectedCard = Live<BankCard>()
    private val liveToastMessage = Live<String>()

    override fun init() {
        super.init()
        // Every value posted to the repo's liveBankList replaces the shown cards.
        repo.liveBankList.observe { cards -> showCards(cards) }
    }

    fun setBankCards(cards: List<BankCard>?) {
        // Null means the caller passed no cards, so they are fetched; an empty list is shown as it
        // is, without fetching.
        if (cards == null) requestBankCards() else showCards(cards)
    }

    fun setType(type: Int) {
        this.type = type
        liveFooterVisible.value = if (type == 1) View.GONE else View.VISIBLE
    }

    private fun showCards(cards: List<BankCard>) {
        setData(cards)
        loadFinish()
    }

    fun footerVisible(): Live<Int> = liveFooterVisible
    fun withdrawClick(): Live<Boolean> = liveWithdrawClick
    fun bankCards(): Live<List<BankCard>> = repo.liveBankList
    fun loadingState(): Live<Boolean> = liveLoadingState
    fun loginType(): Live<OtcLoginType> = repo.liveOtcLoginType
    fun removeCardRequest(): Live<Pair<String, Int>> = liveRemoveCardRequest
    fun finishPage(): Live<Boolean> = liveFinishPage
    fun codeRequest(): Live<String> = liveCodeRequest
    fun selectedCard(): Live<BankCard> = liveSelectedCard
    fun toastMessage(): Live<String> = liveToastMessage

    /**
     * The returned action carries the cards; errors are toasted.
     */
    fun requestBankCards(): ActionLive<List<BankCard>> = repo.getBankCardList().onError { toast(this, it) }

    /** "Next": the OTC desk for a personal user ("0"), once a card is bound. */
    fun refresh() {
        // Reads the adapter rather than the repo, so cards given through setBankCards count as
        // well; a null or empty list asks the user to add a card first.
        if (adapter.getDataList().isNullOrEmpty()) {
            liveToastMessage.value = Res.getString2(R.string.wallet_otc_add_bank_card_first)
        } else {
            liveCodeRequest.value = "0"
        }
    }

    fun loadCode(code: String): ActionLive<OtcLoginType>? = repo.getOtcOperationLogin(code).onError { toast(this, it) }

    fun removeBankCard(bankCardId: String, position: Int): ActionLive<Code> =
        repo.removeCard(bankCardId).onResult { liveFinishPage.value = true }.onError { toast(this, it) }

    override fun onItemClick(v: View?, position: Int) {
        // A position with no item is ignored.
        val card = adapter.getItemOrNull(position) ?: return
        val id = card.bankcardId.orEmpty()
        when {
            // Order matters: the remove icon comes before picking and before making a card
            // default, so tapping it in picking mode asks to remove rather than select.
            v?.id == R.id.bank_card_iv_remove -> liveRemoveCardRequest.value = id to position
            type == 1 -> liveSelectedCard.value = card
            // A card already marked default (defaultFlag 1) is left alone; otherwise success
            // closes the page through finishPage.
            card.defaultFlag != 1 -> repo.setDefaultCard(id).onResult { liveFinishPage.value = true }.onError { toast(this, it) }
        }
    }
}
