/*
 * Drives a two-page pay-way screen: page 0 lets the user pick a currency and pay way, and page 1
 * shows the order built from that choice. Exchange info from the view model fills a CoinInfo and
 * runs initReceiptData, which picks the launch-time currency, computes the pay amount and, given
 * payWayId, calls choicePayWay. That step either jumps straight to page 1 or posts a receipt list,
 * from the cache or the repository, whose observer opens ChoiceReceiptDialog. MessageBus codes
 * reload data, refresh, close the screen or apply a picked receipt.
 */
package exchange.impl.design.ui.activity

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import chat.service.ChatService
import com.google.gson.Gson
import common.dimen.DimenHelper
import vector.util.StatusBarUtil
import exchange.export.model.ExchangeHomeListInfo
import exchange.export.model.ReceiptWay
import exchange.impl.R
import exchange.impl.design.ui.dialog.ChoiceReceiptDialog
import exchange.impl.design.ui.frag.ExchangeChoiceReceiptWayFrag
import exchange.impl.design.ui.frag.ExchangePayWayRecordFrag
import exchange.impl.design.viewModel.NewExchangeHomePayViewModel
import exchange.impl.model.CanExchangeInfo
import exchange.impl.model.CoinInfo
import exchange.impl.model.CurrencyInfo
import exchange.impl.model.ExchangePayCoinInfo
import exchange.impl.model.FilterReceiptWay
import exchange.impl.model.ReceiptChoice
import exchange.impl.model.ReceiptManagement
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import java.math.BigDecimal
import lib.chat.MessageBus
import lib.chat.ui.activity.BaseVpActivity
import lib.chat.util.ActivityUtils
import lib.chat.ext.bindLifecycle
import lib.chat.util.bindTo
import lib.chat.util.handleResult
import login.export.LoginService
import request.subscribeResult
import inject.annotation.route.Route
import inject.annotation.route.Router
import vector.design.ui.activity.addFragment
import vector.design.ui.activity.selectPage
import vector.design.ui.nav.BaseLayout

//收款方式
@Creator
@Route(path = "/exchange/home/pay")
class ExchangePayActivity : BaseVpActivity<NewExchangeHomePayViewModel>() {

    companion object {

        const val MODE_FIXED_PAY = 1
        const val MODE_DEFAULT = 0

        /**
         * Compared with the type launch argument in jumpToPayGoods to decide whether the record
         * page gets a filter.
         */
        const val RECEIPT_TYPE = 123
        const val DEFAULT_TYPE = 124

        /**
         * Expected as the Int payload of bus code 2009 to trigger a full reload.
         */
        const val CODE_REFRESH = 999
    }

    override val layoutId: Int
        get() = R.layout.activity_new_exchange_home_pay

    override fun retry() {
        viewModel.loadData()
    }

    /**
     * Amount the user wants to get; it is multiplied or divided by a rate to get the pay amount.
     */
    @Arg(optional = true)
    var wantChangeNumber = 0.0

    /**
     * Matched against ExchangePayCoinInfo.targetCoinId; while empty, initReceiptData does nothing.
     */
    @Arg(optional = true)
    var choiceWantCurrencyId = ""

    /**
     * Matched against CurrencyInfo.sourceCoinId; while empty, no pay currency is preselected.
     */
    @Arg(optional = true)
    var choiceToPayCurrencyId = ""

    /**
     * -1 means no preset pay way; any value >= 0 makes the receipt list and currency steps jump
     * straight to page 1.
     */
    @Arg(optional = true)
    var payWayId = -1

    @Arg(optional = true)
    var payWayAccount = ""

    @Arg(optional = true)
    var payWayName = ""

    //判断进入方式
    @Arg(optional = true)
    var type = DEFAULT_TYPE

    @Arg(optional = true)
    var title = ""

    @Arg(optional = true)
    var arrivalWay = 4

    /**
     * Built lazily on first use, so it always exists by the time the receipt list or the bus
     * callbacks reach it; a null choice is ignored.
     */
    private val receiptDetailDialog by lazy {
        ChoiceReceiptDialog(this).onReceiptChoose { item ->
            if (item != null) {
                jumpToPayGoods(item.payType, item.id)
            }
        }.onAddClick {
            onAddReceiptDetailClick(it.toString(), this)
        }
    }

    /**
     * Does nothing unless choiceWantCurrencyId is set; coinInfo is posted even when no item
     * matches, in which case it is an empty CoinInfo.
     */
    fun initReceiptData(list: MutableList<ExchangePayCoinInfo>) {
        // Finds the preset pay currency and derives its amount; for example 10 with rate 7.2 and
        // usePlus gives "72.0", and without usePlus 10 / 4 gives "2.5".
        val choicePayCurrency = { item: ExchangePayCoinInfo ->
            if (choiceToPayCurrencyId != "") {
                //设备初始给币别时候初始支付方式
                item.sourceCurrencyList?.let { sourceCurrencyList ->
                    var found = false
                    for (it: CurrencyInfo in sourceCurrencyList) {
                        if (it.sourceCoinId == choiceToPayCurrencyId) {
                            if (it.usePlus) {
                                var times = (wantChangeNumber * it.exchangeRate).toString()
                                // Going through BigDecimal keeps tiny or huge Double results out
                                // of the "1.0E-4" exponent form.
                                times = BigDecimal(times).toPlainString()
                                it.exchangeAmount = times
                            } else {
                                var division =
                                    (wantChangeNumber / it.exchangeRate).toString()
                                division = BigDecimal(division).toPlainString()
                                it.exchangeAmount = division
                            }
                            viewModel.payAmount.post(it.exchangeAmount)
                            choicePayCurrencyItemClick(it)
                            found = true
                            break
                        }
                    }
                    // With no matching source currency, the pay-way page's previous choice is
                    // cleared.
                    if (!found) {
                        choicePayWayFrag.clearChoice()
                    }
                }
            }
        }
        if (choiceWantCurrencyId != "") {
            //设备初始给币别时候初始支付方式
            val coinInfoCurrencyInfo = CoinInfo()
            for (item in list) {
                if (choiceWantCurrencyId == item.targetCoinId) {
                    coinInfoCurrencyInfo.sourceCoinId = item.targetCoinId
                    coinInfoCurrencyInfo.sourceCurrency = item.targetCurrency
                    coinInfoCurrencyInfo.sourceCurrencyLogo = item.targetCurrencyLogo
                    viewModel.currencyName.post(item.targetCurrency)
                    choicePayCurrency(item)
                    break
                }
            }
            viewModel.coinInfo.post(coinInfoCurrencyInfo)
        }
    }

    /**
     * Maps the dialog's pay type string to the matching add-pay-way screen, passing the current
     * source coin id, which may be null; an unmatched type opens nothing.
     */
    private fun onAddReceiptDetailClick(payType: String, context: Context) {
        val info = viewModel.coinInfo.get()
        val soureCoinId = info?.sourceCoinId
        when (payType) {
            "5" -> AddPayWayByWeChatActivityCreator.create()
                    .finnishOnManage(false)
                    .coinId(soureCoinId)
                    .start(context)
            "6" -> AddPayWayByAliPayActivityCreator.create()
                    .finnishOnManage(false)
                    .coinId(soureCoinId)
                    .start(context)
            "2" -> Router.instance.build("wallet/activity/addBankCard")
                    .withBoolean("isExchange", true)
                    .withBoolean("finishOnManage", false)
                    .withString("coinId", soureCoinId)
                    .navigation(context, 1024)
            "3" -> AddPayWayByPalActivityCreator.create()
                    .finnishOnManage(false)
                    .coinId(soureCoinId)
                    .start(context)
        }
    }

    /**
     * A tapped way is stored in the view model before choicePayWay branches on its id.
     */
    private val choicePayWayFrag = ExchangeChoiceReceiptWayFrag().apply {
        onWayClick { wayItem ->
            this@ExchangePayActivity.viewModel.selectPayment(wayItem)
            choicePayWay(wayItem.id.toInt())
        }
    }

    private val choicePayWayRecord = ExchangePayWayRecordFrag()

    override fun initNavBar() {
        ActivityUtils.setup(this)
        StatusBarUtil.setColor(this, -16777216)

        navLayout.setBackgroundColor(Color.WHITE)
        titleView = BaseLayout.addTitle(
            v = navLayout.mid,
            title = getString(R.string.exchange_home_choice_pay_way),
            textColor = R.color.black,
            textSize = DimenHelper.dp(18),
            noBkg = true
        )
    }

    var titleView: TextView? = null

    /**
     * Fragments are added before setupPager, so the way page is index 0 and the record page is
     * index 1.
     */
    override fun setViews() {
        super.setViews()
        setRefreshEnable(false)

        // Any posted receipt list goes through here: with a preset payWayId it jumps straight to
        // the order, otherwise the dialog opens on the list. In both cases the list is saved.
        viewModel.receiptList.observe(this) { it ->
            val receiptWay = ReceiptWay()
            viewModel.merchantPayment?.let {
                receiptWay.id = it.id
                receiptWay.payTypeLogo = it.payTypeLogo
                receiptWay.desc = it.desc
            }

            if (payWayId >= 0) {
                // For pay way 4 the logged-in user's account is used instead of payWayAccount, or
                // "" if the login service or user is missing.
                if (payWayId != 4)
                    jumpToPayGoods(payWayId, payWayAccount)
                else {
                    val account =
                        (Router.instance.getService("/login/service") as LoginService?)?.user?.account ?: ""
                    jumpToPayGoods(payWayId, account)
                }
            } else {
                receiptDetailDialog.setChoice(ReceiptChoice(it, receiptWay, 0))
                receiptDetailDialog.showDialog()
            }
            viewModel.saveReceiptList(it)
        }

        addFragment(choicePayWayFrag)
        addFragment(choicePayWayRecord)

        setupPager()

        // Only strictly positive ids open the record page at once; 0 still jumps later through the
        // receipt list observer.
        if (payWayId > 0) {
            selectPage(1)
        }

        viewModel.canExchangeInfo.observe(this) {
            // The info is also handed to the chat service as JSON when that service is registered;
            // display data changes only if needShowExchange allows it.
            viewModel.certificateStatus.post(it.certificateStatus)
            (Router.instance.getService("/chat/language_chinese") as ChatService?)
                ?.setExchangeInfo(Gson().toJson(it))

            if (viewModel.needShowExchange()) {
                changeExchangeShowingData(it)
            }
        }

        viewModel.refreshedExchangeInfo.observe(this) {
            changeExchangeShowingData(it)
        }

        viewModel.coinInfo.observe(this) {
            viewModel.currencyName.post(it.sourceCurrency)
        }

        // A true event ties the request to this activity through bindTo, while a false one just
        // fires it.
        viewModel.reloadEvent.observe(this) { showFragIndex ->
            if (showFragIndex) {
                viewModel.requestData().bindTo(this)
            } else {
                viewModel.requestData()
            }
        }

        MessageBus.instance.bind(this)
            .codes(intArrayOf(2009))
            .subscribe {
                when (val data = it.data) {
                    is Int -> {
                        if (data == CODE_REFRESH) {
                            viewModel.loadData()
                            // Resetting the loaded flag lets the way page load again after the
                            // data reload.
                            choicePayWayFrag.setLoaded(false)
                        }
                    }
                }
            }
        MessageBus.instance.bind(this).codes(intArrayOf(2002)).subscribe {
            viewModel.refresh()
        }
        MessageBus.instance.bind(this).codes(intArrayOf(507)).subscribe { finish() }
        MessageBus.instance.bind(this).codes(intArrayOf(508)).subscribe { finish() }
        // A ReceiptManagement picked elsewhere becomes the selection, and the open dialog is
        // redrawn to show it.
        MessageBus.instance.bind(this).codes(intArrayOf(2003)).subscribe {
            when (val data = it.data) {
                is ReceiptManagement -> {
                    viewModel.selectReceipt(data)
                    receiptDetailDialog.refresh()
                }
            }
        }
    }

    /**
     * Ways 1 and 4 jump directly, with an empty account or the logged-in account. Other ids look
     * up the receipt cache by receiptCacheKey and then by source coin id. A hit is posted to
     * receiptList; a miss queries the repository for this type and coin, and the result goes to
     * handleResult.
     */
    private fun choicePayWay(id: Int) {
        when (id) {
            1 -> {
                jumpToPayGoods(id)
            }
            4 -> {
                jumpToPayGoods(
                    id, (Router.instance.getService("/login/service") as LoginService?)?.user?.account ?: ""
                )
            }
            else -> {
                val viewModel = viewModel
                viewModel.updatePayType(id.toString())
                val listReceiptList: List<ReceiptManagement>? =
                    viewModel.receiptCache.find(viewModel.receiptCacheKey).let { cache ->
                        cache?.find(
                            viewModel.coinInfo.get()?.sourceCoinId ?: ""
                        )
                    }
                if (listReceiptList != null) {
                    viewModel.receiptList.post(listReceiptList)
                } else {
                    val model = viewModel.repository
                    val params = listOf(id.toString())
                    val observable =
                        model.queryReceipts(params, listOf(viewModel.coinInfo.get()?.sourceCoinId ?: ""))
                    observable.bindLifecycle(this).subscribeResult {
                        viewModel.handleResult(it)
                    }
                }
            }
        }
    }

    /**
     * Builds the order model from the wanted amount, the posted currency name and pay amount, and
     * the selected currency, then shows it on page 1 under the launch title.
     */
    private fun jumpToPayGoods(payType: Int, accountId: String = "") {
        titleView?.text = title
        showingFrag = 1
        val model = ExchangeHomeListInfo()
        model.gotAmount = wantChangeNumber.toString()
        model.gotCoin = viewModel.currencyName.get() ?: ""
        model.payAmount = viewModel.payAmount.get() ?: ""
        model.payCoin = viewModel.selectedCurrency?.sourceCurrency ?: ""
        model.buyerInPayTypeId = accountId
        model.outPayType = payType.toString()
        model.payType = payType

        // Only for RECEIPT_TYPE launches does the record page get a filter built from arrivalWay
        // and payWayName.
        if (type == RECEIPT_TYPE) {
            var item = FilterReceiptWay()
            item.payType = arrivalWay
            item.payTypeName = payWayName

            choicePayWayRecord.setFilterWay(item)
        }
        choicePayWayRecord.setData(model)
        setCurrentPage(1, false)
    }

    /**
     * Set to 1 once the order page is shown.
     */
    var showingFrag = 0

    /**
     * Stores the currency in the view model and on the way page, then continues to choicePayWay
     * when a pay way was preset.
     */
    private fun choicePayCurrencyItemClick(it: CurrencyInfo) {
        if (wantChangeNumber.toString() != "") {
            viewModel.selectCurrency(it)
            choicePayWayFrag.setCurrency(it)

            if (payWayId >= 0) {
                choicePayWay(payWayId)
            }
        }
    }

    /**
     * Uses only the first exchangeList entry, copying its target coin into coinInfo; a null or
     * empty list changes nothing.
     */
    private fun changeExchangeShowingData(info: CanExchangeInfo) {
        val coinInfoCurrencyInfo = CoinInfo()

        if (info.exchangeList != null && (info.exchangeList?.size ?: 0) > 0) {
            coinInfoCurrencyInfo.sourceCoinId = info.exchangeList!!.first().targetCoinId
            coinInfoCurrencyInfo.sourceCurrency = info.exchangeList!!.first().targetCurrency
            coinInfoCurrencyInfo.sourceCurrencyLogo = info.exchangeList!!.first().targetCurrencyLogo

            viewModel.coinInfo.post(coinInfoCurrencyInfo)

            initReceiptData(info.exchangeList!!)
        }
    }
}
