/*
 * Shows a withdrawal form for one wallet coin. The user enters an amount, picks an ordinary or
 * fast arrival option, and submits. Setup binds each label, the amount field, the next button and
 * the visibility flags to live values from the view model. It then watches input and config
 * changes and loads the coin's config; retry runs the same load again. Submitting ends one of two
 * ways: a withdraw URL opens a web page and closes this screen, or a receipt message opens a
 * dialog whose confirm button opens the add-bank-card screen and also closes this one.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ui.activity.BaseActivity
import lxtx.im.design.ui.dialog.CommonDialog
import lib.chat.util.ActivityUtils
import lib.chat.util.attachTo
import lib.chat.util.filterMoney
import lib.chat.util.load
import app.live.ActionLive
import app.live.bindEditText
import app.live.bindText
import app.live.setEnabledMy
import app.live.visibleOrGone
import app.live.watch
import lxtx.im.app.R
import lxtx.im.design.ui.activity.WebViewActivityCreator
import lxtx.im.design.viewModel.wallet.WithdrawViewModel
import lxtx.im.model.wallet.WithdrawInfo
import vector.network.image.ImageTransform
import vector.network.image.NImageView
import vector.util.ResHelper
import vector.util.StatusBarUtil
import vector.ext.bind.bindView
import vector.ext.ui.click
import vector.view.ext.clickVisibility
import vector.view.ext.uncheck
import wallet.export.model.WalletCoins

@Creator
class WithdrawOTCActivity : BaseActivity<WithdrawViewModel>(){

    /**
     * Supplied through the generated creator. The logo, the name and the config request all read
     * it with safe calls, so a null value gives an empty display rather than a crash.
     */
    @Arg
    var walletCoins: WalletCoins? = null

    private val ivLogo by bindView<NImageView>(R.id.withdraw_iv)
    private val tvCoinName by bindView<TextView>(R.id.withdraw_tv_name)
    private val tvAmountRange by bindView<TextView>(R.id.withdraw_tv_amount_range)
    private val etAmount by bindView<EditText>(R.id.withdraw_et_amount)
    private val tvAvailable by bindView<TextView>(R.id.withdraw_tv_available)
    private val layoutOrdinaryArrival by bindView<RelativeLayout>(R.id.withdraw_layout_ordinary_arrival)
    private val tvOrdinaryArrivalFee01 by bindView<TextView>(R.id.withdraw_tv_ordinary_arrival_fee01)
    private val layoutOrdinaryArrivalInfo by bindView<RelativeLayout>(R.id.withdraw_layout_ordinary_arrival_info)
    private val tvOrdinaryArrivalFee02 by bindView<TextView>(R.id.withdraw_tv_ordinary_arrival_fee02)
    private val tvOrdinaryFeeAmount by bindView<TextView>(R.id.withdraw_tv_ordinary_fee_amount)
    private val tvOrdinaryRealAmount by bindView<TextView>(R.id.withdraw_tv_real_amount)

    private val layoutFastArrival by bindView<RelativeLayout>(R.id.withdraw_layout_fast_arrival)
    private val tvFastArrivalFee01 by bindView<TextView>(R.id.withdraw_tv_fast_arrival_fee01)
    private val layoutFastArrivalInfo by bindView<RelativeLayout>(R.id.withdraw_layout_fast_arrival_info)
    private val tvFastArrivalFee02 by bindView<TextView>(R.id.withdraw_tv_fast_arrival_fee02)
    private val tvFastFeeAmount by bindView<TextView>(R.id.withdraw_tv_fast_fee_amount)
    private val tvFastRealAmount by bindView<TextView>(R.id.withdraw_tv_real_amount_fast)
    private val tvNext by bindView<TextView>(R.id.withdraw_tv_next)

    private val layoutLineOrdinary by bindView<View>(R.id.withdraw_layout_line_ordinary_arrival)
    private val layoutLineFast by bindView<View>(R.id.withdraw_layout_line_fast_arrival)

    /**
     * Lazy, so the dialog is built on the first receipt message and then reused; each later
     * message only replaces its content. Confirm opens the add-bank-card screen with 0 and
     * finishes this activity, while cancel just dismisses.
     */
    private val receiptDialog by lazy {
        CommonDialog.build(this) {
            addButton(R.string.cancel)
            addButton(R.string.confirm) {
                AddBankCardActivityCreator.create(0).get(this@WithdrawOTCActivity)
                finish()
            }
        }
    }


    /**
     * Sets the title bar: light mode, white background and a dark title. setViews later colours
     * the status bar separately.
     */
    override fun initNavBar() {
        ActivityUtils.setLightMode(this)
        navBar().setBackgroundColor(ResHelper.getColor(R.color.white))
        navBar().mid.setText(
            ResHelper.getString(R.string.wallet_home_withdrawal),
            R.color.color_0a0b13
        )
    }

    override val layoutId: Int
        get() = R.layout.activity_withdraw_otc

    /**
     * Bindings and watchers are attached before getConfig runs, so values the config load produces
     * reach views that are already wired.
     */
    override fun setViews() {
        StatusBarUtil.setColor(this, Color.BLACK)
        bindView()
        bindClicks()
        viewModel().inputChanges().watch(this)
        viewModel().configChanges().watch(this)
        getConfig()
        // Observed with this activity as lifecycle owner. The web page opens with type "withdraw",
        // and finishing afterwards keeps back navigation from returning to this form.
        viewModel().withdrawUrl().observe(this) {
            WebViewActivityCreator.create(it).type("withdraw").get(this)
            finish()
        }
        // A receipt message goes to the dialog instead of the web page; the dialog decides whether
        // the user moves on to adding a bank card.
        viewModel().receiptMessage().watch(onNext = {
            receiptDialog.setContent(it)
            receiptDialog.show()
        })
    }

    private fun bindView() {
        tvAmountRange.bindText(viewModel().amountRange())
        etAmount.filterMoney(20, 2)
        etAmount.bindEditText(viewModel().amount())
        tvAvailable.bindText(viewModel().available())
        tvOrdinaryArrivalFee01.bindText(viewModel().ordinaryArrivalFee01())
        tvOrdinaryArrivalFee02.bindText(viewModel().ordinaryArrivalFee02())
        tvOrdinaryFeeAmount.bindText(viewModel().ordinaryFeeAmount())
        tvOrdinaryRealAmount.bindText(viewModel().ordinaryRealAmount())
        tvFastArrivalFee01.bindText(viewModel().fastArrivalFee01())
        tvFastArrivalFee02.bindText(viewModel().fastArrivalFee02())
        tvFastFeeAmount.bindText(viewModel().fastFeeAmount())
        tvFastRealAmount.bindText(viewModel().fastRealAmount())
        (tvNext as View).setEnabledMy(viewModel().nextEnabled())

        // Fee lines and info rows show or hide from view-model flags rather than in the click
        // handlers, so a refresh after a type change updates them too.
        tvOrdinaryArrivalFee01.visibleOrGone(viewModel().ordinaryArrivalFee01Visible())
        tvFastArrivalFee01.visibleOrGone(viewModel().fastArrivalFee01Visible())
        layoutOrdinaryArrivalInfo.visibleOrGone(viewModel().ordinaryArrivalInfoVisible())
        layoutFastArrivalInfo.visibleOrGone(viewModel().fastArrivalInfoVisible())

        // The default coin drawable shows as the placeholder while the icon URL loads.
        ivLogo.loadPlaceHolder(R.drawable.ic_default_wallet_coin_large).transform(ImageTransform()).load(walletCoins?.icoUrl).into()
        tvCoinName.text = walletCoins?.coinName
    }

    /**
     * attachTo ties the load to this activity. The returned ActionLive is ignored by both callers,
     * setViews and retry.
     */
    private fun getConfig(): ActionLive<WithdrawInfo> = viewModel().loadConfig(walletCoins?.coinId ?: "").attachTo(this)


    /**
     * Each arrival row passes its type to the view model (1 for ordinary, 2 for fast) and
     * refreshes the derived amounts. It then sets the selected flags so only the tapped row is
     * selected, and notifies the view model through selectOrdinary or selectFast.
     */
    private fun bindClicks() {
        layoutOrdinaryArrival.click {
            viewModel().setArrivalType(1)
            viewModel().refreshArrival()
            layoutOrdinaryArrival.isSelected = true
            layoutFastArrival.isSelected = false
            viewModel().selectOrdinary()
            layoutLineOrdinary.clickVisibility()
            layoutLineFast.uncheck()
        }
        layoutFastArrival.click {
            viewModel().setArrivalType(2)
            viewModel().refreshArrival()
            layoutOrdinaryArrival.isSelected = false
            layoutFastArrival.isSelected = true
            viewModel().selectFast()
            layoutLineOrdinary.clickVisibility()
            layoutLineFast.clickVisibility()
        }
        // The withdraw result is not handled here; it arrives through the withdrawUrl and
        // receiptMessage observers set up in setViews.
        tvNext.click {
            viewModel().withdraw().load(this)
        }
    }

    /**
     * Retrying repeats only the config load; bindings from setViews stay in place and pick up the
     * new values.
     */
    override fun retry() {
        getConfig()
    }
}
