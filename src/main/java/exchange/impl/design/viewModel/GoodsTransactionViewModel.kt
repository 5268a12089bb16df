/*
 * Backs a screen that pages through the transactions of one exchange item, switches that item
 * between two listing states and can close it. initData stores the item id and uses the detail's
 * pullOffFlag to set editMode, the button text and the close button visibility. Request methods
 * call ExchangeRepo and send errors to showError. Results arrive only through the live observers,
 * which update the adapter, editMode and the live values, so those observers must be registered.
 */
package exchange.impl.design.viewModel

import android.view.View.GONE
import android.view.View.VISIBLE
import rx.bus.send
import exchange.impl.R
import exchange.impl.design.repo.ExchangeRepo
import exchange.impl.design.ui.adapter.GoodsTransactionAdapter
import exchange.impl.model.ExchangeOrderDetail
import exchange.impl.model.GoodsTransaction
import lib.chat.Bus
import lib.chat.ext.liveObserve
import lib.chat.ext.showError
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import vector.util.Res

class GoodsTransactionViewModel : BaseListViewModel<GoodsTransaction, GoodsTransactionAdapter>() {
    private val repo by lazy { ExchangeRepo() }
    private var goodsDetail: ExchangeOrderDetail? = null
    val liveCloseVisibility = Live<Int>()
    val livePublishString = Live<String>()
    /**
     * Only the liveGoodsTransaction observer advances this, and nothing here resets it.
     */
    private var currentPage = 1
    private var goodsId = ""

    /*编辑模式 0 下架 1 正常*/
    private var editMode = 1

    /**
     * With a null goodsDetail only the id is stored, and neither live value is set.
     */
    fun initData(goodsId: String, goodsDetail: ExchangeOrderDetail? = null) {
        this.goodsId = goodsId
        this.goodsDetail = goodsDetail
        goodsDetail?.let {
            editMode = it.pullOffFlag
            if (editMode == 1) {
                livePublishString.value = Res.getString(R.string.exchange_shelf)
                liveCloseVisibility.value = VISIBLE
            } else {
                livePublishString.value = Res.getString(R.string.exchange_obtained)
                liveCloseVisibility.value = GONE
            }
        }
    }

    fun liveGoodsTransaction() = liveObserve(repo.liveGoodsTransaction) {
        // Each delivered page advances currentPage, so the next requestGoodsTransaction fetches
        // the following page. It starts at 1; later pages are added after the earlier ones.
        if (currentPage++ == 1) adapter.setData(it) else adapter.addAll(it)
    }

    /**
     * Runs on repo.liveUnPublish results: it sets mode 1, shows close and the shelf text, and
     * posts 1001 on Bus.
     */
    fun livePublish() = liveObserve(repo.liveUnPublish) {
        liveCloseVisibility.value = VISIBLE
        livePublishString.value = Res.getString(R.string.exchange_shelf)
        editMode = 1
        Bus.get().send(1001)
    }

    /**
     * Runs on repo.livePublish results and mirrors livePublish: mode 0, close hidden, the obtained
     * text, then 1001 on Bus.
     */
    fun liveUnPublish() = liveObserve(repo.livePublish) {
        liveCloseVisibility.value = GONE
        livePublishString.value = Res.getString(R.string.exchange_obtained)
        editMode = 0
        Bus.get().send(1001)
    }

    /**
     * An empty block, so a close result changes no state here.
     */
    fun liveClose() = liveObserve(repo.liveClose) {
    }

    /**
     * Uses the passed goodsId with type 2 and currentPage. The page advances only when data
     * arrives, so two calls before a result ask for the same page.
     */
    fun requestGoodsTransaction(goodsId: String) =
        repo.getGoodsTransactionList(goodsId, 2, currentPage).error(block = {
            showError(it)
        })

    /**
     * Uses the id stored by initData, so initData must run first.
     */
    fun requestClose() = repo.closeExchange(goodsId).error(block = {
        showError(it)
    })

    /**
     * editMode 1 (off the shelf) routes to requestPublish (repo.publishExchange), any other value to
     * requestUnPublish. The result is handled by whichever observer watches the matching repo
     * live, not by this call.
     */
    fun requestSwitchPublish() = if (editMode == 1) requestPublish() else requestUnPublish()

    private fun requestPublish() = repo.publishExchange(goodsId).error { showError(it) }
    private fun requestUnPublish() = repo.unPublishExchange(goodsId).error { showError(it) }
}
