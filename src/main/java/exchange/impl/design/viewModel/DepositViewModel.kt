/*
 * Tracks which deposit currency is selected on a list screen and derives whether the action is
 * enabled. The repository supplies the live data. init() marks the item matching defaultId as
 * selected, adapter clicks move the selection, and password changes recompute liveEnabled. In
 * invite state, enabling also needs a non-empty password.
 */
package exchange.impl.design.viewModel

import android.view.View
import exchange.impl.design.repo.DepositRepo
import exchange.impl.design.ui.adapter.DepositAdapter
import exchange.impl.model.Deposit
import exchange.impl.model.DepositInfo
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import app.live.onError

class DepositViewModel : BaseListViewModel<Deposit, DepositAdapter>() {
    private val repo = DepositRepo()

    //充币币种数据
    val liveDeposit = repo.liveDeposit

    val liveApply = repo.liveApply

    val liveCodeText = Live<String>()
    val liveEdit = Live<String>() // 充币数量

    val livePwdDialog = Live<String>()
    val liveEnabled = Live<Boolean>()


    fun deposit(): ActionLive<DepositInfo> {
        return repo.deposit()
    }

    fun apply(pwd: String): ActionLive<Code> {
        // Until an item is selected, positionClick stays at Int.MAX_VALUE, so the id passed on may
        // be null.
        val deposit = getItem(positionClick)
        return repo.apply(deposit?.id, pwd, livePwdDialog.value).onError { toast(it) }
    }

    fun confirm() {
        val deposit = getItem(positionClick)
        val amount = deposit?.amount
        // For example, amount 10 and coinName "USDT" give "10  USDT" with two spaces; this is null
        // without a selection or an amount.
        val edit = if (deposit != null && amount != null) {
            "$amount  ${deposit.coinName}"
        } else {
            null
        }
        liveEdit.value = edit

    }


    // Int.MAX_VALUE 表示尚未选中任何币种
    private var positionClick = Int.MAX_VALUE
    private var select = false

    /**
     * This is read again from the latest deposit data on every use, and is false while none is
     * loaded.
     */
    private val invite: Boolean
        get() = liveDeposit.value?.inviteState() ?: false

    //初始化
    override fun init() {
        super.init()
        livePwdDialog.observe {
            // Only invite mode depends on the password; otherwise a selection alone sets the flag.
            if (invite) liveEnabled.value = select && it.isNotEmpty()
        }
        liveDeposit.observe {
            val depositList = it.depositList
            if (depositList != null) {
                for (pos in 0 until depositList.size) {
                    val deposit = depositList[pos]
                    // Only the first item whose id matches defaultId gets selected, because
                    // return@observe ends the scan.
                    if (deposit.id == it.defaultId) {
                        deposit.select = true
                        select = true
                        positionClick = pos
                        if (!invite) liveEnabled.value = select
                        return@observe
                    }
                }
            }
        }
    }


    override fun onAdapterViewClick(position: Int, v: View) {
        // Clicking the already selected item changes nothing.
        if (positionClick == position) {
            return
        }
        // The previous item is cleared and redrawn so that just one item shows as selected.
        if (positionClick != Int.MAX_VALUE) {
            getItem(positionClick)?.select = false
            notifyItemChanged(positionClick)
        }
        getItem(position)?.select = true
        notifyItemChanged(position)
        positionClick = position

        if (invite) {
            liveEnabled.value = livePwdDialog.value?.isNotEmpty()
        } else {
            liveEnabled.value = true
        }
        if (!select) {
            select = true
        }
    }

}
