/*
 * Handles the list of past card applications: the repo supplies the histories and the load action,
 * and the screen passes a loaded list back through onHistoryLoaded to fill the adapter. Taps on a
 * row are routed by view id, either to publish a rejected application or to copy its number.
 */
package bankcard.impl.design.viewModel

import android.view.View
import bankcard.impl.R
import bankcard.impl.constant.Error
import bankcard.impl.design.repo.ApplyHistoryRepo
import bankcard.impl.design.ui.adapter.ApplyHistoryAdapter
import bankcard.impl.model.ApplyHistory
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import vector.ext.Strings
import vector.ext.ToastUtils

class ApplyHistoryViewModel : BaseListViewModel<ApplyHistory, ApplyHistoryAdapter>() {
    private val repo = ApplyHistoryRepo()

    val liveHistories: Live<List<ApplyHistory>> = repo.liveHistories
    val liveNoPass: Live<ApplyHistory> = Live()

    fun applyHistory(): ActionLive<List<ApplyHistory>> = repo.applyHistory()

    fun onHistoryLoaded(list: List<ApplyHistory>) = setData(list)

    override fun onAdapterViewClick(position: Int, v: View) {
        // Taps on a position with no item are ignored; inside, the item is read through the
        // lambda's it.
        getItem(position)?.also {
            when (v.id) {
                R.id.item_apply_history_layout -> {
                    // A row tap is only forwarded when the item's status equals the NO_PASS code,
                    // so taps on other statuses do nothing.
                    if (it.status == Error.NO_PASS.code) {
                        liveNoPass.setValue(it)
                    }
                }
                R.id.item_apply_history_tv_copy -> {
                    // The copy branch looks the item up again and shadows it with applyNo; a null
                    // number skips both the copy and the toast.
                    getItem(position)?.applyNo?.also {
                        Strings.copyToClipboard(it)
                        ToastUtils.show(R.string.bank_card_apply_copy_success)
                    }
                }
            }
        }
    }
}
