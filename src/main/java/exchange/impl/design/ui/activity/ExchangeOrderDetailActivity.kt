/*
 * Shows the detail screen for one exchange order, whose id and identity arrive as route arguments.
 * setViews binds each view's text, visibility or selected state to LiveData on the view model. It
 * then sets the view model's identity and starts the load with view-state handling. When the order
 * arrives, the observer picks a status icon and stores the order back on the view model. Tapping
 * the contact text calls submitOrderUpdate, and the resulting event records the other party as a
 * contact, updates the chat list and opens the chat screen.
 */
package exchange.impl.design.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import exchange.export.ExchangeService
import exchange.impl.R as ExchangeResource
import exchange.impl.design.viewModel.ExchangeOrderDetailViewModel
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import app.live.bindSelected
import app.live.bindText
import app.live.bindVisibility
import app.live.observeEvent
import inject.annotation.route.Router
import router.air.api.ext.navigate
import vector.config.NavBarState
import vector.ext.bind.bind
import vector.ext.ui.clickWithTrigger

@Route(path = "/exchange/order/detail")
@Creator
class ExchangeOrderDetailActivity : BaseActivity<ExchangeOrderDetailViewModel>() {

    override val layoutId: Int get() = ExchangeResource.layout.activity_exchange_order_detail

    /**
     * Defaults to an empty string and is passed unchanged to loadOrderDetail in both setViews and
     * retry.
     */
    @Arg
    var orderId: String = ""

    /**
     * Defaults to 1 when the route supplies no value, and is copied to viewModel.identity before
     * the first load starts.
     */
    @Arg
    var identity: Int = 1

    /**
     * Every view below is looked up by id in the layout named by layoutId through the bind
     * delegate.
     */
    private val ivStatus: ImageView by bind(ExchangeResource.id.exchange_order_detail_iv_status)
    private val tvStatus: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_status)
    private val tvCountDownTime: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_countdown_time)
    private val tvName: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_name)
    private val tvExchangeNum: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_exchange_num)
    private val tvExchangeCurrency: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_exchange_currency)
    private val tvObtainNum: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_obtain_num)
    private val tvObtainCurrency: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_obtain_currency)
    private val tvExchangeRate: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_exchange_rate)
    private val layoutLimit: View by bind(ExchangeResource.id.exchange_order_detail_limit_layout)
    private val tvLimit: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_limit)
    private val tvPayMethod: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_pay_method)
    private val tvOrderNumber: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_order_number)
    private val tvCreateTime: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_create_time)
    /**
     * This title and the time below are shared by the cancelled and completed cases, with their
     * text supplied by timeLabel and timeValue.
     */
    private val tvCancelOrCompleteTitle: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_cancel_title)
    private val tvCancelOrCompleteTime: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_cancel_time)
    private val lineContact: View by bind(ExchangeResource.id.exchange_order_detail_line)
    private val tvContact: TextView by bind(ExchangeResource.id.exchange_order_detail_tv_contact_each_other)

    /**
     * The floating bar with a background alpha of 0 in initNavBar lets the page content show
     * beneath the navigation bar.
     */
    override val narBarState: NavBarState? get() = NavBarState.FLOATING

    override fun initNavBar() {
        navBar.setBackgroundAlpha(0)
        addNavBarBackIcon()
    }

    override fun setViews() {
        tvStatus.bindText(viewModel.statusText)
        tvName.bindText(viewModel.counterpartyName)
        tvExchangeNum.bindText(viewModel.targetAmount)
        tvExchangeCurrency.bindText(viewModel.targetCurrency)
        tvObtainNum.bindText(viewModel.sourceAmount)
        tvObtainCurrency.bindText(viewModel.sourceCurrency)
        tvExchangeRate.bindText(viewModel.exchangeRate)
        tvPayMethod.bindText(viewModel.payMethod)
        tvLimit.bindText(viewModel.amountRange)
        tvOrderNumber.bindText(viewModel.orderNumber)
        tvCreateTime.bindText(viewModel.createTimeText)
        tvCancelOrCompleteTitle.bindText(viewModel.timeLabel)
        tvCancelOrCompleteTime.bindText(viewModel.timeValue)
        // The divider and the contact text share one LiveData, so they always appear and disappear
        // together.
        lineContact.bindVisibility(viewModel.contactVisibility)
        tvContact.bindVisibility(viewModel.contactVisibility)
        layoutLimit.bindVisibility(viewModel.limitVisibility)
        // The selected state follows cancelEnabled, so a selector in the layout can restyle the
        // time text.
        tvCancelOrCompleteTime.bindSelected(viewModel.cancelEnabled)
        viewModel.identity = identity
        viewModel.orderDetail.observe(this) {
            // status codes: 1 unpaid, 4 paid, 2 completed, anything else cancelled
            when (it.status) {
                1 -> {
                    ivStatus.setImageResource(ExchangeResource.drawable.exchange_order_detail_ic_unpaid)
                }
                4 -> {
                    ivStatus.setImageResource(ExchangeResource.drawable.exchange_order_detail_ic_paid)
                }
                2 -> {
                    ivStatus.setImageResource(ExchangeResource.drawable.exchange_order_detail_ic_completed)
                }
                else -> {
                    ivStatus.setImageResource(ExchangeResource.drawable.exchange_order_detail_ic_cancel)
                }
            }
            // The order is stored only after the icon has been chosen, on every emission of
            // orderDetail.
            viewModel.data = it
        }
        // withViewState ties this request to the screen's loading and error states, and retry
        // issues the same call again.
        viewModel.loadOrderDetail(orderId).withViewState(this@ExchangeOrderDetailActivity)
        tvContact.clickWithTrigger { viewModel.submitOrderUpdate() }
        // The event carries a triple: first holds the merchant and buyer accounts, second is the
        // counterpart name, and third is the chat type.
        viewModel.orderUpdate.observeEvent {
            // chat type 4 talks to the merchant, every other type to the buyer
            val account = when (it.third) {
                4 -> it.first.merchantAccount
                else -> it.first.buyerAccount
            }
            // If the service lookup gives null, the contact insert and chat-list update are
            // skipped by the safe calls, but the chat screen still opens.
            val exchangeChat = Router.instance.getService("/exchange/service") as ExchangeService?
            exchangeChat?.insertContacts(account, it.second.orEmpty())
            exchangeChat?.updateChatList(it.first, it.third)
            // The extras give the chat screen the same account and chat type that were chosen
            // above, and onGroupChat is set to false.
            val intent =
                Router.instance.build("/exchange_chat/activity_id")
                    .withString(
                        "oppositeName", it.second
                    )
                    .withString("oppositeAccount", account)
                    .withBoolean("onGroupChat", false)
                    .withInt("chatType", it.third)
            intent.navigate(this@ExchangeOrderDetailActivity)
        }
    }

    /**
     * Reloads with the same orderId, and the observers set up in setViews handle the new result.
     */
    override fun retry() {
        viewModel.loadOrderDetail(orderId).withViewState(this)
    }

}
