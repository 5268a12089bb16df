/*
 * Runs a wallet screen that withdraws a chosen virtual coin to an address and also offers a flash
 * exchange between coins, all inside a list fragment. The list uses a grid with a header view and
 * a footer view, and the footer holds every input. setViews wires the screen once: it binds footer
 * widgets to view model fields, registers click handlers that call view model methods, and
 * observes view model streams that answer by opening dialogs, starting activities or submitting
 * payments. Two fields are shared across these flows. The pre-order callback stores flashOrderId,
 * which later dialogs and submits read. paymentProcess holds the latest payment submit so that
 * activity results can be forwarded to it.
 */
package lxtx.im.design.ui.frag.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.GridLayoutManager
import helper.widget.input.AmountInputFilter
import inject.annotation.creator.Creator
import lib.chat.NoticeBus
import lib.chat.ext.limitInput
import lib.chat.ext.observeLoading
import lib.chat.ext.stringValue
import lib.chat.ext.toResult
import lib.chat.ext.withCameraPermission
import lib.chat.ui.dialog.CommonGreenDialog
import lib.chat.ui.dialog.CommonTipDialog
import lib.chat.ui.frag.BaseListFrag
import lxtx.im.app.R
import lxtx.im.design.ui.activity.VerifyTelephoneActivity
import lxtx.im.design.ui.activity.WebViewActivityCreator
import lxtx.im.design.ui.activity.scan.ScanActivityCreator
import lxtx.im.design.ui.activity.wallet.BillDetailsActivityCreator
import lxtx.im.design.ui.activity.wallet.flash.FlashOrderActivityCreator
import lxtx.im.design.ui.activity.wallet.flash.FlashOrderDetailActivityCreator
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.ui.dialog.FlashOrderCreateTask
import lxtx.im.design.ui.dialog.FlashProcessDialog
import lxtx.im.design.ui.dialog.InputPayPwdDialog
import lxtx.im.design.ui.dialog.WithdrawAddressDialog
import lxtx.im.design.ui.popupWindow.PastePopupWindow
import lxtx.im.design.viewModel.wallet.WithdrawVirtualViewModel
import lxtx.im.service.WalletServiceProvider
import reactive.RxExtensions
import app.live.subscribe
import vector.analytics.Tracker
import vector.ext.ToastUtils
import vector.ext.bind.bindView
import vector.ktx.openActivity
import vector.ext.ui.onClick
import vector.network.image.NImageView
import vector.util.ResHelper
import vector.util.StatusBarUtil
import wallet.export.PaymentProcess

@Creator
class WithdrawVirtualFrag : BaseListFrag<WithdrawVirtualViewModel>() {

    /**
     * Replaced by each of the two payment-submit observers, so only the latest submit receives
     * results in onResultData. It stays null if WalletServiceProvider.get() returns null, because
     * the assignment uses a safe call.
     */
    private var paymentProcess: PaymentProcess? = null

    /**
     * Empty until the FlashOrderCreateTask callback stores an order id. The wait dialog button,
     * flashPayPasswordDialog and the flash submit all read it when they run, not when they are
     * created.
     */
    private var flashOrderId = ""

    /**
     * Both views are created on first access in setViews, and requireContext there requires the
     * fragment to be attached.
     */
    private val footerView by lazy { FooterView(requireContext()) }
    private val headerView by lazy { HeaderView(requireContext()) }

    /**
     *  遮盖界面
     */
    private val processDialog: FlashProcessDialog by lazy(LazyThreadSafetyMode.NONE) {
        // Outside taps cannot dismiss it. It is shown or hidden by the observeDialogFlag stream,
        // and shown again by the wait dialog's keep-waiting button.
        FlashProcessDialog(requireContext()).apply { setOutsideCancelable(false) }
    }
    private val timeOutDialog: CommonGreenDialog by lazy(LazyThreadSafetyMode.NONE) {
        CommonGreenDialog.create(requireContext()) {
            setContent(R.string.flash_order_time_out)
        }.apply { setOutsideCancelable(false) }
    }
    private val failureDialog: CommonGreenDialog by lazy(LazyThreadSafetyMode.NONE) {
        CommonGreenDialog.create(requireContext()) {
            setContent(R.string.flash_order_failure)
        }.apply { setOutsideCancelable(false) }
    }
    /**
     * Offers two exits: open the detail page of the current flash order, or go back to the
     * progress cover and keep waiting.
     */
    private val waitDialog: CommonGreenDialog by lazy(LazyThreadSafetyMode.NONE) {
        CommonGreenDialog.create(requireContext()) {
            setContent(R.string.flash_order_time_long, contentColor = R.color.color_0a0b13, contentSize = 25, marginDp = 28)
            addButton(R.string.flash_check_order, color = R.color.color_878b9f) {
                FlashOrderDetailActivityCreator.create(flashOrderId).start(requireContext())
            }
            addButton(R.string.flash_keep_wait, color = R.color.color_19d5ae) {
                processDialog.showDialog()
            }
        }.apply { setOutsideCancelable(false) }
    }

    /**
     * 选择币种
     */
    private val choiceMoneyDialog: ChoiceMoneyDialog by lazy(LazyThreadSafetyMode.NONE) {
        // Two separate pickers exist. This one sets the withdraw coin through setAddressCoin, and
        // flashPayCoinDialog sets the flash pay coin through setPayCoin. Each picker dismisses
        // itself after a pick.
        ChoiceMoneyDialog(requireContext()).apply { setOnCoinPicked { getPresenter().setAddressCoin(it); dismissDialog() } }
    }
    private val flashPayCoinDialog: ChoiceMoneyDialog by lazy(LazyThreadSafetyMode.NONE) {
        ChoiceMoneyDialog(requireContext()).apply { setOnCoinPicked { getPresenter().setPayCoin(it); dismissDialog() } }
    }

    /**
     * Shown with addresses from observeAddress. The picked address goes back to the view model
     * through onAddressChanged.
     */
    private val addressDialog: WithdrawAddressDialog by lazy(LazyThreadSafetyMode.NONE) {
        WithdrawAddressDialog(requireContext()).apply {
            setListener { getPresenter().onAddressChanged(it) }
        }
    }

    private val pasteView: PastePopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        // Shown on a long press of the address field; a paste action is handed to pasteAddress.
        PastePopupWindow(requireContext()).setPasteListener { getPresenter().pasteAddress() }
    }

    private val withdrawPayPasswordDialog: InputPayPwdDialog by lazy(LazyThreadSafetyMode.NONE) {
        // Closes itself before checking the password, and toResult handles the outcome of
        // checkPayPwd. This dialog serves withdrawal; flashPayPasswordDialog below confirms the
        // flash order with sureOrder instead.
        InputPayPwdDialog(requireContext()).apply { setOnInputListener { closeDialog(); getPresenter().checkPayPwd(it).toResult(requireContext()) } }
    }
    private val flashPayPasswordDialog: InputPayPwdDialog by lazy(LazyThreadSafetyMode.NONE) {
        InputPayPwdDialog(requireContext()).apply { setOnInputListener { closeDialog(); getPresenter().sureOrder(flashOrderId, it) } }
    }

    /**
     * Order matters: the header is added before the 4-column grid manager and the footer. The
     * views must exist before bindView and the click handlers touch their widgets.
     */
    override fun setViews() {
        super.setViews()

        /// 设置状态栏颜色
        StatusBarUtil.setColor(this, Color.BLACK)
        addHeaderView(headerView)
        setLayoutManager(GridLayoutManager(requireContext(), 4))
        addFooterView(footerView)

        bindView()
        initAddress()
        onViewClick()
        getVirtualList()

        // 通知
        NoticeBus.get().bind(this).codes(intArrayOf(206)).observe {
            // Notice code 206 is passed to onNotify only when its payload is a String; any other
            // payload is ignored.
            val data = it.data
            if (data is String)
                getPresenter().onNotify(data)
        }

        //刷新闪兑记录
        NoticeBus.get().bind(this).codes(intArrayOf(209)).observe {
            // Code 209 refreshes the flash order record whatever the payload.
            getPresenter().onRefreshOrder()
        }

        getFlashData()
        flashPreOrderProcess()
        flashSureOrderProcess()
    }

    private fun bindView() {
        /// 提币部分界面
        footerView.run {
            // Both flash amount fields get an AmountInputFilter, while the withdraw amount field
            // gets its own limitInput call below.
            etPayCoin.filters = listOf<InputFilter>(AmountInputFilter()).toTypedArray()
            etGotCoin.filters = listOf<InputFilter>(AmountInputFilter()).toTypedArray()
        }
        getPresenter().run {
            // Each bind ties one footer widget to the view model field of the matching name, so
            // the screen state lives in the view model.
            RxExtensions.bindText(footerView.etAddress, address)
            RxExtensions.bindText(footerView.tvCoinName, coinName)
            RxExtensions.bindText(footerView.tvAmountRange, amountRange)
            RxExtensions.bindText(footerView.etAmount, amount)
            footerView.etAmount.limitInput(20, 4)
            RxExtensions.bindText(footerView.tvAvailable, available)
            RxExtensions.bindText(footerView.tvFee, fee)
            RxExtensions.bindText(footerView.tvArriveAmount, arriveAmount)
            RxExtensions.bindEnabled(footerView.tvTransfer, transferEnabled)
            RxExtensions.bindVisible(footerView.tvTransfer, transferVisible)
            RxExtensions.bindVisible(footerView.ivScan, scanVisible)
            RxExtensions.bindVisible(footerView.ivClear, clearVisible)
            // Inside run, this refers to the view model, so limit is read from it.
            RxExtensions.bindText(footerView.tvLimit, this.limit)
            RxExtensions.bindText(footerView.tvPrompt, prompt)
            // 选币后更新币种名称
            coinSelected.subscribe { footerView.tvCoinName.text = it }
        }

        /// 闪兑部分界面
        getPresenter().run {
            RxExtensions.bindVisible(footerView.layoutFlash, flashVisible)
            RxExtensions.bindText(footerView.tvRate, rate)
            RxExtensions.bindText(footerView.tvPayCoinName, payCoinName)
            RxExtensions.bindText(footerView.etPayCoin, payCoin)
            RxExtensions.bindText(footerView.tvGotCoinName, gotCoinName)
            RxExtensions.bindText(footerView.etGotCoin, gotCoin)
            RxExtensions.bindEnabled(footerView.tvFlash, flashEnabled)
            // The header's register text is bound here with the flash fields because the register
            // link belongs to the flash flow.
            RxExtensions.bindText(headerView.tvRegister, registerText)
        }
    }

    private fun initAddress() {
        // Returning true consumes the long press, so the field's own long-press handling does not
        // also run after the paste popup opens.
        footerView.etAddress.setOnLongClickListener { view ->
            Tracker.event("Transfer details_receipt address")
            pasteView.showAt(view);true
        }
    }

    private fun getFlashData() {
        // 加载汇率
        getPresenter().observeFlashState().observe(this, {
            getPresenter().loadExchangeRates()
        })

        //更新汇率
        getPresenter().observeRate().observe(this, {
            getPresenter().setRate(it)
        })

        //更新可选的币种
        getPresenter().observeCoins().observe(this, {
            // The list is set first, then the current coin is marked, so the selection applies to
            // the new list.
            flashPayCoinDialog.setCoins(it)
            flashPayCoinDialog.setSelected(getPresenter().currentCoin.coinId)
        })
    }

    private fun flashPreOrderProcess() {
        /////////////---------给服务器发送预订单
        getPresenter().observeFlashPreOrder().observe(this, {
            // The pre-order payload and the typed got-coin text go to FlashOrderCreateTask. When
            // it returns an order id, the id is stored before showFlashProcess(2) runs, so later
            // steps can read it.
            FlashOrderCreateTask(requireContext(), footerView.etGotCoin.text.toString(), it) { orderId ->
                flashOrderId = orderId
                getPresenter().showFlashProcess(2)
            }.showDialog()
        })
    }

    private fun flashSureOrderProcess() {
        /////////////---------开始执行闪兑
        getPresenter().observeDialogFlag().observe(this, {
            // True shows the progress cover and false hides it; the failure dialog below follows
            // the same rule.
            if (it)
                processDialog.showDialog()
            else
                processDialog.hideDialog()
        })
        // The wait and timeout streams only trigger their dialogs; the values they emit are not
        // used.
        getPresenter().observeWait().observe(this, {
            waitDialog.showDialog()
        })
        getPresenter().observeTimeOut().observe(this, {
            timeOutDialog.showDialog()
        })
        getPresenter().observeFailure().observe(this, {
            if (it)
                failureDialog.showDialog()
            else
                failureDialog.hideDialog()
        })
    }

    private fun getVirtualList() {
        //加载数据
        getPresenter().observeData().observeLoading(requireContext())
        //Withdrawal配置信息
        getPresenter().observeWithdrawVirtual().observe(this, {
            // A null coin list becomes an empty list, so the picker never receives null.
            getPresenter().setData(it)
            choiceMoneyDialog.setCoins(it.virtualCoinList ?: arrayListOf())
        })
        // 金额变化
        getPresenter().amount.observe(this, {
            getPresenter().onAmountChanged(it)
        })

        // 地址变化
        getPresenter().address.observe(this, {
            getPresenter().onAddressInput(it)
        })
        //获取到Withdrawal地址
        getPresenter().observeAddress().observe(this, {
            addressDialog.setAddress(it)
            addressDialog.showDialog()
        })

        //结果
        getPresenter().observeResult().observe(this, {
            // On success it shows a toast, opens bill details for the result and finishes the host
            // activity; finish is skipped if the fragment is detached.
            ToastUtils.show(ResHelper.string(R.string.withdraw_post_success))
            BillDetailsActivityCreator.create(it).get(requireContext())
            activity?.finish()
        })
        //获取到Withdrawal币种
        getPresenter().observeCoinChoice().observe(this, {
            choiceMoneyDialog.setCoins(it)
        })
        //手机验证
        getPresenter().observeVerifyPhone().observe(this, {
            // The view model decides when phone verification is needed; this screen only opens it.
            openActivity(VerifyTelephoneActivity::class)
        })

        //支付密码
        getPresenter().observePayCoinDialog().observe(this, { _ ->
            paymentProcess = WalletServiceProvider.get()
                ?.submit(requireContext(), getPresenter().amount.stringValue(), getPresenter().getCoinId(), getPresenter().coinName.value ?: "", closePauseOnExit = false, method = {
                    getPresenter().checkPayPwd(it).toResult(requireContext())
                })
        })

        //支付密码
        getPresenter().observeFlashSubmit().observe(this, {
            // The flash submit passes the pay-coin amount, an empty coin id and the pay coin name,
            // with closePauseOnExit left at its default. The withdraw submit above passes the
            // withdraw coin id and closePauseOnExit = false. A missing coin name becomes an empty
            // string in both. The method lambda confirms the order with the current flashOrderId.
            paymentProcess = WalletServiceProvider.get()
                ?.submit(requireContext(), getPresenter().payCoin.stringValue(), "", getPresenter().payCoinName.value ?: "", method = {
                    getPresenter().sureOrder(flashOrderId, it)
                })
        })
        // A new tip dialog is built for each error message.
        getPresenter().observeErrorDialog().observe(this, { message ->
            CommonTipDialog.create(requireContext()) { setMessage(message) }.showDialog()
        })

        // The flag picks which password dialog reopens: true means the flash order, false means
        // the withdrawal.
        getPresenter().observePwdError().observe(this, { flash ->
            (if (flash) flashPayPasswordDialog else withdrawPayPasswordDialog).showDialog()
        })
    }

    /**
     * Results are forwarded to the latest payment process. They are dropped if no submit has
     * created one.
     */
    override fun onResultData(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onResultData(requestCode, resultCode, data)
        paymentProcess?.onResult(requestCode, resultCode, data)
    }

    private fun onViewClick() {
        // Each click is handed to the view model, which then drives the screen through the
        // observers.
        footerView.tvAll.onClick { getPresenter().onAllClick() }
        footerView.ivScan.onClick {
            scan()
        }

        // 清空地址
        footerView.ivClear.onClick { footerView.etAddress.setText("") }

        footerView.tvSelectCoin.onClick { choiceMoneyDialog.showDialog() }
        footerView.tvTransfer.onClick {
            getPresenter().onTransferClick()
        }

        //闪兑订单记录
        footerView.tvFlashRecord.onClick {
            FlashOrderActivityCreator.create().start(requireContext())
        }

        // 支付币种
        footerView.layoutPayCoin.onClick {
            // On the first tap without loaded rates, this only loads them and does not open the
            // picker. A later tap, after the rates exist, shows the pay-coin picker.
            if (getPresenter().getExchangeRates() == null)
                getPresenter().loadExchangeRates().toResult(requireContext())
            else flashPayCoinDialog.showDialog()
        }

        // 闪兑
        footerView.tvFlash.onClick {
            // The raw pay-coin text is sent unparsed; any checks happen in flashPreOrder.
            getPresenter().flashPreOrder(footerView.etPayCoin.text.toString())
        }

        //闪兑前往注册中心
        headerView.tvRegister.onClick {
            // A missing trading place or regUrl gives an empty URL to the web view.
            WebViewActivityCreator.create(getPresenter().tradingPlaces()?.regUrl ?: "").get(requireContext())
        }
    }

    private fun scan() {
        withCameraPermission {
            // The scanner runs inside withCameraPermission and is started from this fragment with
            // request code 101.
            ScanActivityCreator.create(2).get(this@WithdrawVirtualFrag, 101)
        }
    }

    private fun getPresenter() = viewModel

    /**
     * Details reload each time the fragment becomes visible, not only on the first display.
     */
    override fun onVisible() {
        getPresenter().loadDetails()
    }

    /**
     * A retry subscribes the loading indicator to observeData again, the same way getVirtualList
     * does.
     */
    override fun retry() {
        getPresenter().observeData().observeLoading(requireContext())
    }

    override val layoutId: Int
        get() = R.layout.frag_withdraw_virtual

    /**
     * An inner class, so it keeps a reference to the fragment. It inflates the header layout into
     * itself when constructed.
     */
    inner class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : FrameLayout(context, attrs, defStyleAttr) {

        val tvRegister: TextView by bindView(R.id.withdraw_tv_register)

        init {
            FrameLayout.inflate(context, R.layout.layout_withdraw_virtual_header, this)
        }
    }

    /**
     * Inflates the footer layout into itself when constructed. The bound fields below cover both
     * the withdraw inputs and the flash layout, so setViews can drive everything through this one
     * view.
     */
    inner class FooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : FrameLayout(context, attrs, defStyleAttr) {

        val ivCoin: NImageView by bindView(R.id.withdraw_iv)
        val tvCoinName: TextView by bindView(R.id.withdraw_tv_name)
        // 币种选择按钮
        val tvSelectCoin: TextView by bindView(R.id.withdraw_tv_coin)
        val tvAmountRange: TextView by bindView(R.id.withdraw_tv_amount_range)
        val etAmount: EditText by bindView(R.id.withdraw_et_amount)
        val tvAll: TextView by bindView(R.id.withdraw_tv_all)
        val tvAvailable: TextView by bindView(R.id.withdraw_tv_available)
        val tvFee: TextView by bindView(R.id.withdraw_tv_fee)
        val tvArriveAmount: TextView by bindView(R.id.withdraw_tv_arrive_amount)
        val etAddress: EditText by bindView(R.id.withdraw_et_address)
        val ivScan: ImageView by bindView(R.id.withdraw_iv_scan)
        val ivClear: ImageView by bindView(R.id.withdraw_iv_clear)
        val tvTransfer: TextView by bindView(R.id.withdraw_tv_transfer)
        val tvPrompt: TextView by bindView(R.id.withdraw_tv_prompt)
        val layoutFlash: View by bindView(R.id.withdraw_layout_flash)
        val tvFlashRecord: TextView by bindView(R.id.withdraw_tv_record)
        val tvRate: TextView by bindView(R.id.withdraw_tv_reference_rate)
        val layoutPayCoin: View by bindView(R.id.withdraw_layout_use_coin)
        val tvPayCoinName: TextView by bindView(R.id.withdraw_tv_use_coin_name)
        val etPayCoin: EditText by bindView(R.id.withdraw_et_use)
        val tvGotCoinName: TextView by bindView(R.id.withdraw_tv_exchange_coin_name)
        val etGotCoin: EditText by bindView(R.id.withdraw_et_exchange)
        val tvFlash: TextView by bindView(R.id.withdraw_tv_flash)
        val tvLimit: TextView by bindView(R.id.withdraw_tv_use_limit)

        init {
            FrameLayout.inflate(context, R.layout.layout_withdraw_virtual_footer, this)
        }
    }

    companion object {

        const val BILL_TYPE_WITHDRAW = "2"  // 提现的账单类型
        const val TYPE_PAY = 1
        const val TYPE_GOT = 2
    }
}
