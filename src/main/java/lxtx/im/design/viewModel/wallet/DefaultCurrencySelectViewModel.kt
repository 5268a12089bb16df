/*
 * Keeps a single-choice currency list. getData appends the repository's items and caches the row
 * that arrives marked select. onItemClick moves the mark to the tapped row and updates that cached
 * selection. setDefaultCurrency sends the cached item's code. If neither getData nor a click has
 * set selectItem, the save sends an empty code.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import rx.bus.send
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.design.repo.wallet.DefaultCurrencySelectRepo
import app.im.design.ui.adapter.wallet.DefaultCurrencySelectAdapter
import lxtx.im.model.wallet.DefaultCurrencySelect
import app.live.success

class DefaultCurrencySelectViewModel :
    BaseListViewModel<DefaultCurrencySelect, DefaultCurrencySelectAdapter>() {

    private var selectItem: DefaultCurrencySelect? = null
    private var selectPosition: Int? = null

    private val repo = DefaultCurrencySelectRepo()
    val liveDefaultCurrencyList = repo.liveDefaultCurrencyList
    val liveSetDefaultCurrency = repo.liveSetDefaultCurrency

    val liveFinish = Live<Boolean>()
    val liveSelect = Live<Boolean>()

    override fun onItemClick(v: View?, position: Int) {
        // 设置选中
        val item = getItem(position) ?: return
        // No refresh and no liveSelect when the selected row is clicked again.
        if (item.select) { //重复选择
            return
        }
        item.select = true
        // 取消上个选中
        selectPosition?.let { pos ->
            val lastSelect = getItem(pos) ?: return
            lastSelect.select = false
        }
        //刷新列表
        selectPosition = position
        selectItem = item
        // invalidate redraws the list so both the cleared mark and the new mark show. liveSelect
        // then tells observers that the choice changed.
        invalidate()
        liveSelect.value = true
    }

    fun getData(): ActionLive<List<DefaultCurrencySelect>> {
        val action = repo.defaultCurrency()
        action.success { list ->
            for (i in 0 until list.size) {
                val item = list[i]
                // When several items arrive selected, the last one becomes the cached selection
                // and position.
                if (item.select) {
                    selectItem = item
                    selectPosition = i
                }
                add(item)
            }
        }.catch { toast(it) }
        return action
    }

    fun setDefaultCurrency(): ActionLive<Code> {
        val action = repo.setDefaultCurrency(selectItem?.code ?: "")
        action.success {
            // Posts 147 on the Bus only after a successful save, then sets liveFinish.
            Bus.get().send(147)
            liveFinish.value = true
        }.catch { toast(it) }
        return action
    }
}
