/*
 * Shows the address book for a single coin passed in as coinData, and lets the user pick, add or
 * delete addresses. The view model loads the list by coinId, and its live data drive the list, the
 * empty-state text, delete requests and item taps. Loading happens at setup, on retry and whenever
 * Bus event 40 arrives. Picking an address returns it to the caller and closes the screen.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import app.live.bindVisibility
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.wallet.AddressListViewModel
import wallet.export.model.WalletCoins
import app.im.util.NavBarUtil
import vector.util.StatusBarUtil
import vector.ext.bind.bindView

@Creator
class AddressListActivity : BaseListActivity<AddressListViewModel>() {
    /**
     * Must be set before setViews runs, since refreshData reads coinData.coinId and an unset
     * lateinit throws.
     */
    @Arg
    lateinit var coinData: WalletCoins

    private val tvNoData: TextView by bindView(R.id.address_tv_no_data)

    override val layoutId get() = R.layout.activity_address_list
    override val enableLongClick get() = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar(), R.string.wallet_address_book)
        // The add button opens the create screen for the same coin.
        navBar().rightLayout.setImage(R.drawable.nav_bar_ic_add) {
            CreateCollectionAddressActivityCreator.create(coinData).get(this)
        }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        refreshData()
        // Deletion only runs after the user presses confirm in the dialog, and cancel just
        // dismisses it.
        viewModel().liveDelete.observe {
            CommonDialog.create(this) {
                setContent(R.string.wallet_confirm_delete_address)
                addButton(R.string.cancel)
                addButton(R.string.confirm) {
                    viewModel().deleteAddress(it)
                        .withLoading(this@AddressListActivity)
                        .bindOwner(this@AddressListActivity)
                }
            }.showDialog()
        }

        viewModel().liveItemClick.observe {
            // The caller reads the chosen address from the "address" extra.
            setResult(Activity.RESULT_OK, Intent().putExtra("address", it.address))
            finish()
        }

        val addressList = viewModel().liveAddress
        addressList.observe(this)
        tvNoData.bindVisibility(viewModel().liveNoData)
        // The subscription is scoped with this activity and reloads the list on every event 40.
        Bus.instance().with(this).events(40).subscribe {
            refreshData()
        }
    }

    private fun refreshData() = viewModel().getAddressList(coinData.coinId).withViewState(this)

    override fun retry() {
        refreshData()
    }
}
