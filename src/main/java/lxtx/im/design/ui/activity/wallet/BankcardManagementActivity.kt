/*
 * Shows the user's bank cards in a list screen, with a header row that opens the add-card screen,
 * a drop-down coin filter and a bottom sheet of per-card options. setViews starts the first load
 * and binds the view model's live streams to the views: empty state, status, result, card clicks
 * and the coin list that feeds the menu adapter. Choosing a coin closes the menu and then asks the
 * view model to filter. Unbinding goes through a confirmation dialog first. The list reloads
 * whenever the event center sends id 124.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import lib.chat.EventCenter
import lib.chat.ext.attach
import lib.chat.ext.setupNavBar
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ui.adapter.OptionAdapter
import lib.chat.ui.dialog.BottomDialog
import lib.chat.ui.dialog.CommonGreenDialog
import lib.chat.ui.view.LinearItemDecoration
import lib.chat.view.DropDownMenu
import app.live.ActionLive
import app.live.bind
import app.live.isVisible
import lxtx.im.app.R
import lxtx.im.design.ui.adapter.wallet.BankcardAdapter
import lxtx.im.design.viewModel.wallet.BankcardManagementViewModel
import lxtx.im.utils.runDelayed
import vector.ext.bind.bindView
import vector.ext.empty
import vector.ext.toast
import vector.ext.ui.click
import vector.util.ResHelper
import vector.res.layout.LayoutCreator
import common.dimen.DimenHelper
import lxtx.im.model.wallet.BankCard
import wallet.export.model.ManageableBankcard

class BankcardManagementActivity : BaseListActivity<BankcardManagementViewModel>() {
    companion object {
        const val STATE_SELECT = 2
        const val STATE_DEFAULT = 0
    }
    private val layoutEmpty: View by bindView(R.id.bankcard_layout_empty)
    private val layoutMenu: DropDownMenu by bindView(R.id.bankcard_layout_menu)
    private val contentViewMenu: View by lazy { LayoutCreator.create(R.layout.layout_wallet_bankcard_menu) }

    private val menuAdapter by lazy { BankcardAdapter() }

    override val layoutId: Int
        get() = R.layout.activity_bankcard_management

    /**
     * Starts a load through the view model and attaches the returned ActionLive to this activity.
     * It runs once during setup and again each time the event subscription below fires.
     */
    private fun refresh(): ActionLive<ManageableBankcard> {
        return viewModel.loadBankcards().attach(this)
    }


    override fun setViews() {
        super.setViews()
        refresh()
        addHeaderView(HeaderView(this))
        layoutEmpty.isVisible(viewModel.emptyLive())
        viewModel.statusLive().bind(this)
        viewModel.resultLive().bind(this)
        // Each card click builds a new bottom sheet from viewModel.bankcardOptions(). The sheet is
        // dismissed after any option tap, including positions that match neither branch.
        viewModel.bankcardClickLive().bind { bankcardInfo ->
            BottomDialog.create(this) {
                val adapter = OptionAdapter(viewModel.bankcardOptions())
                adapter.setOnItemClick { position ->
                    // 0: unbind, 2: edit
                    when (position) {
                        0 -> {
                            unbindPrompt(bankcardInfo)
                        }
                        2 -> {
                            // Opens the add-card screen with argument 0, the same call the header
                            // row makes.
                            AddBankCardActivityCreator.create(0).get(this@BankcardManagementActivity)
                        }
                    }
                    dismiss()
                }
                setAdapter(adapter)
            }.show()
        }
        viewModel.coinsLive().bind {
            menuAdapter.setCoins(it)
        }
        // The coin grid is set up inside the menu callback, so its layout manager, adapter and
        // coin handler all belong to the menu's own content view.
        layoutMenu.setMenuView(contentViewMenu) { menuView ->

            requireNotNull(menuView.findViewById<RecyclerView>(R.id.ltrm_rv)).apply {
                // Coins are laid out four per row.
                layoutManager = GridLayoutManager(this@BankcardManagementActivity, 4)
                menuAdapter.setOnCoinClick { coinName ->
                    runDelayed(200L) {
                        layoutMenu.close {
                            viewModel.filterByCoin(coinName)
                        }
                    }
                }
                adapter = menuAdapter
                addItemDecoration(LinearItemDecoration {
                    space(DimenHelper.dp(13))
                    edge(0)
                })
            }
        }
        // Only events with id 124 that pass this activity's filter trigger a reload.
        EventCenter.get().filter(this).id(intArrayOf(124))
            .subscribe {
                refresh()
            }
    }

    override fun initNavBar() {
        setupNavBar()
        navBar.mid.setText(R.string.wallet_otc_select_bank_card)
        val colorSys = ResHelper.color(R.color.color_333333)
        navBar.setBackgroundColor(colorSys)
        navBar.right.setText(R.string.balance_payment_details_filter, R.color.white,
            DimenHelper.dp(15), onClick = {
                when {
                    // When the coin list is empty, the filter button shows a toast instead of
                    // opening an empty menu.
                    viewModel.coinsLive().value.empty() -> {
                        R.string.wallet_bankcard_empty.toast()
                    }
                    else -> {
                        layoutMenu.toggle()
                    }
                }
            })
    }


    /**
     * Declared inner so its click handler can start the add-card screen from the outer activity.
     */
    inner class HeaderView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
    ) : FrameLayout(context, attributeSet, defStyleAttr) {
        private val layoutAdd: RelativeLayout by bindView(R.id.bank_layout_add)

        init {
            // The layout must be inflated before layoutAdd is used, because that view is looked up
            // inside the inflated layout.
            inflate(context, R.layout.layout_wallet_bank_card_footer_view, this)
            layoutAdd.click {
                AddBankCardActivityCreator.create(0).get(this@BankcardManagementActivity)
            }
        }
    }

    private fun unbindPrompt(bankcard: BankCard) {
        CommonGreenDialog.create(this) {
            title(R.string.group_tips, textSizeDp = 20)
            val string = getString(R.string.wallet_confirm_unbind)
            message(string, 15, R.color.color_0a0b13)
                .negative(R.string.cancel)
                .positive(R.string.confirm) {
                    // The unbind request is sent only when the user confirms, and it is attached
                    // to this activity like the load.
                    viewModel.unbind(bankcard).attach(this@BankcardManagementActivity)
                }
        }.show()
    }
}
