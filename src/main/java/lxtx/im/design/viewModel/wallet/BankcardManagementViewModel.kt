/*
 * Lists the user's bank cards and lets a card be unbound. Every fetch of the card list ends up in
 * the repository's liveBankList, which init observes to fill the adapter, the empty flag and
 * resultLive and to end the loading state. loadBankcards and the reload after an unbind only start
 * fetches. A tapped card is posted to bankcardClickLive. An unbind posts the server's code to
 * statusLive and then fetches the list again.
 */
package lxtx.im.design.viewModel.wallet

import android.arch.lifecycle.LifecycleOwner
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
import vector.util.Res
import wallet.export.model.ManageableBankcard

/**
 * My bank cards (WalletApi.getBankCardList): tapping a card offers unbind (removeCard), after
 * which the list reloads. The cards carry no coin, so the
 * coin filter has nothing to choose from (coinsLive stays empty).
 */
class BankcardManagementViewModel : BaseListViewModel<BankCard, BankCardListAdapter>() {

    private val repo = SelectBankCardRepo()

    private val liveEmpty = Live<Boolean>()
    private val liveStatus = BindLive<Code>()
    private val liveResult = BindLive<List<BankCard>>()
    private val liveBankcardClick = BindLive<BankCard>()
    private val liveCoins = BindLive<List<String>>()

    override fun init() {
        super.init()
        // no remove buttons on the rows; unbinding goes through the options
        adapter.removeBinding(1)
        // Single sink for every card list, whether from loadBankcards or from reload. An empty
        // list sets the empty flag to true and still clears the adapter, so a list that has just
        // lost its last card shows as empty.
        repo.liveBankList.observe { cards ->
            setData(cards)
            liveEmpty.value = cards.isEmpty()
            liveResult.value = cards
            loadFinish()
        }
    }

    fun emptyLive(): Live<Boolean> = liveEmpty
    fun statusLive(): BindLive<Code> = liveStatus
    fun resultLive(): BindLive<List<BankCard>> = liveResult
    fun bankcardClickLive(): BindLive<BankCard> = liveBankcardClick
    fun coinsLive(): BindLive<List<String>> = liveCoins

    /** The options of a tapped card, by position: 0 unbind (the default card is chosen on SelectBankCardActivity). */
    fun bankcardOptions(): List<CharSequence> = listOf(Res.getString2(R.string.wallet_remove_bank_card))

    /**
     * load only starts the fetch and shows a toast on error. The cards themselves reach the rows
     * through the liveBankList observer set in init. The request starts as soon as it is built.
     */
    fun loadBankcards(): ActionLive<ManageableBankcard> = object : ActionLive<ManageableBankcard>() {
        override fun load() {
            repo.getBankCardList().onError { toast(this@BankcardManagementViewModel, it) }
        }
    }.also { it.load() }

    fun filterByCoin(coinName: String) {
        // no coin on a card: the filter keeps every card
        setData(repo.liveBankList.value)
    }

    /**
     * A card without an id sends an empty id. Only a successful removal triggers reload; an error
     * only shows a toast.
     */
    fun unbind(bankcard: BankCard): ActionLive<Code> =
        repo.removeCard(bankcard.bankcardId.orEmpty()).onResult { reload(it) }.onError { toast(this, it) }

    /**
     * The status is posted before the new fetch starts. The refreshed cards then arrive through
     * the init observer, not through this method.
     */
    private fun reload(code: Code) {
        liveStatus.value = code
        repo.getBankCardList()
    }

    override fun onItemClick(v: android.view.View?, position: Int) {
        // getItemOrNull keeps a stale or out-of-range position from posting anything.
        adapter.getItemOrNull(position)?.let { liveBankcardClick.value = it }
    }

    /** A Live that a screen binds to its lifecycle, or observes with a block. */
    class BindLive<T> : Live<T>() {
        /**
         * Both bind overloads return the same live, so a screen can chain the binding onto the
         * getter.
         */
        fun bind(owner: LifecycleOwner): BindLive<T> = also { observe(owner) }

        fun bind(block: (T) -> Unit): BindLive<T> = also { observe(null, block) }
    }
}
