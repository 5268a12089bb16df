/*
 * Shows the user's bank cards in a list screen, with a header row that opens the add-card screen.
 * setViews first passes the launch arguments (card list and type) to the view model, then wires
 * observers that turn its events into navigation, dialogs and loading indicators. Picking a card
 * returns it to the caller as the activity result and closes the screen. A remove request opens a
 * bottom menu, and a message opens a confirm dialog that leads to adding a card. A finish-page
 * event or a matching bus event reloads the cards.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.Bus
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import app.live.bindVisibility
import lxtx.im.app.R
import lxtx.im.design.ui.activity.WebViewActivityCreator
import lxtx.im.design.ui.dialog.CommonBottomDialog
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.SelectBankCardViewModel
import lxtx.im.model.wallet.BankCard
import vector.ext.bind.bindView
import vector.ext.start
import vector.ext.ui.click
import vector.util.Res

@Creator
class SelectBankCardActivity : BaseListActivity<SelectBankCardViewModel>() {

    @Arg(optional = true)
    var close = 0
    @Arg
    var type = 0

    /**
     * Null when the caller passes no list, and handed to the view model as it is.
     */
    @Arg(optional = true)
    var bankCardList: ArrayList<BankCard>? = null

    private val tvNext by bindView<TextView>(R.id.bank_card_tv_next)
    /**
     * Nothing in this class assigns this field, so setViews always builds a new HeaderView.
     */
    private var headerView: HeaderView? = null
    override val layoutId: Int
        get() = R.layout.activity_select_bank_card

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar().mid.setText(R.string.wallet_otc_select_bank_card)
        navBar().setBackgroundColor(Res.getColor(R.color.color_333333))
    }

    override fun setViews() {
        super.setViews()
        // The arguments reach the view model before the header, footer and observers are set up.
        VM().setBankCards(bankCardList)
        VM().setType(type)
        addHeaderView(headerView ?: HeaderView(this))
        // The next button's visibility follows footerVisible, and a tap asks the view model to
        // refresh, not the private refresh below.
        tvNext.bindVisibility(VM().footerVisible())
        tvNext.click {
            VM().refresh()
        }
        with(VM()) {
            withdrawClick().observe() {
                start(WithdrawActivity::class)
            }
            bankCards().observe(this@SelectBankCardActivity)
            loadingState().observe(this@SelectBankCardActivity)
            loginType().observe(this@SelectBankCardActivity) {
                val url = it.url
                // Only a non-null url opens the web view, tagged "FROM_WITHDRAW_UI", and closes
                // this screen; otherwise the event is ignored.
                if (url != null) {
                    WebViewActivityCreator.create(url)
                            .type("FROM_WITHDRAW_UI")
                            .get(this@SelectBankCardActivity)
                    finish()
                }
            }
            removeCardRequest().observe() { pair ->
                CommonBottomDialog.build(this@SelectBankCardActivity) {
                    addMenu(R.string.wallet_remove_bank_card) {
                        dismiss()
                        // The pair's two values go to removeBankCard in order, with a loading
                        // indicator while it runs.
                        removeBankCard(pair.first, pair.second).withLoading(this@SelectBankCardActivity)
                    }
                }.show()
            }
            finishPage().observe() {
                this@SelectBankCardActivity.refresh()
            }
            // loadCode may return null, and then no loading indicator is shown.
            codeRequest().observe() { code ->
                loadCode(code)?.withLoading(this@SelectBankCardActivity)
            }
            selectedCard().observe() {
                // The chosen card goes back to the caller under the extra key "result".
                setResult(Activity.RESULT_OK, Intent().putExtra("result", it))
                finish()
            }
            toastMessage().observe() { msg ->
                receiptDialog.setContent(msg)
                receiptDialog.show()
            }
        }
        // Bus events that pass filter 124 trigger the same reload as finishPage, and the
        // subscription is tied to this activity.
        Bus.bus.with(this)
                .filter(124)
                .subscribe {
                    refresh()
                }
    }

    private fun refresh() = VM().requestBankCards().withLoading(this@SelectBankCardActivity)

    inner class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : FrameLayout(context, attrs, defStyleAttr) {
        private val layoutAdd by bindView<RelativeLayout>(R.id.bank_layout_add)

        init {
            inflate(context, R.layout.layout_wallet_bank_card_footer_view, this)
            layoutAdd.click() {
                // The screen type is forwarded, and close is always set to 2 from this header.
                AddBankCardActivityCreator.create(type).close(2).get(this@SelectBankCardActivity)
            }
        }
    }

    /**
     * Built on the first message and then reused, so each message replaces the content of the same
     * dialog; confirm opens the add-card screen the same way as the header.
     */
    private val receiptDialog: CommonDialog by lazy {
        CommonDialog.create(this) {
            addButton(R.string.cancel)
            addButton(R.string.confirm) {
                AddBankCardActivityCreator.create(type).close(2).get(this@SelectBankCardActivity)
            }
        }
    }
}
