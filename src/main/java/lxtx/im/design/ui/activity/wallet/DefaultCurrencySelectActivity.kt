/*
 * Lets the user choose a default currency on a white list screen. It loads the options on setup
 * and saves the choice with a progress indicator when liveSelect emits true. The view model
 * decides when the screen closes through liveFinish.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import inject.annotation.creator.Creator
import lib.chat.ext.withProgress
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.DefaultCurrencySelectViewModel
import vector.util.Res

@Creator
class DefaultCurrencySelectActivity : BaseListActivity<DefaultCurrencySelectViewModel>() {
    override fun initNavBar() {
        navBar().leftLayout.setImage(R.drawable.wallet_ic_sending_back) {
            finish()
        }
        navBar().mid.setText(
            R.string.default_currency_select,
            R.color.text_222328
        )
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        setBackgroundColor2(Res.getColor(R.color.white))

        viewModel().getData().withViewState(this)

        viewModel().liveSelect.observe {
            // A false value is ignored, so only a true signal triggers the save.
            if (it) {
                viewModel().setDefaultCurrency().withProgress(this)
            }
        }

        // Closing waits on the view model's signal, not on the save call returning.
        viewModel().liveFinish.observe {
            finish()
        }

        viewModel().liveDefaultCurrencyList.observe(this)
        viewModel().liveSetDefaultCurrency.observe(this)
    }
}
