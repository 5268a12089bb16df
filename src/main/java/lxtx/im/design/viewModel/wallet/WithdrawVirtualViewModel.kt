package lxtx.im.design.viewModel.wallet

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import app.im.util.ArithUtil
import app.live.ActionLive
import app.live.Live
import app.live.LiveError
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.WithdrawRepo
import lxtx.im.design.ui.dialog.ChoiceMoneyAdapter
import lxtx.im.model.User
import lxtx.im.model.wallet.FlashOrder
import lxtx.im.model.wallet.TradingPlaces
import lxtx.im.model.wallet.TransactionDetails
import lxtx.im.model.wallet.WithdrawVirtual
import vector.ext.isEmptyText
import vector.util.DeviceInfo2
import vector.util.Res
import wallet.export.model.WalletCoins

/**
 * Withdrawal to an address (WithdrawVirtualFrag): the coins in a grid, the address typed, pasted or
 * scanned, the amount with its fee (the coin's thirdFee, a percentage taken from the amount) and
 * the pay password; and the flash exchange, which buys the coin to withdraw with another coin at
 * the backend's rate.
 */
class WithdrawVirtualViewModel : BaseListViewModel<WalletCoins, ChoiceMoneyAdapter>() {

    private val repo = WithdrawRepo()

    // 提币
    val address = Live<String>()
    val coinName = Live<String>()
    val amountRange = Live<String>()
    val amount = Live<String>()
    val available = Live<String>()
    val fee = Live<String>()
    val arriveAmount = Live<String>()
    val transferEnabled = Live<Boolean>()
    val transferVisible = Live<Int>()
    val scanVisible = Live<Int>()
    val clearVisible = Live<Int>()
    val limit = Live<String>()
    val prompt = Live<String>()
    val coinSelected = Live<String>()

    // 闪兑
    val flashVisible = Live<Int>()
    val rate = Live<String>()
    val payCoinName = Live<String>()
    val payCoin = Live<String>()
    val gotCoinName = Live<String>()
    val gotCoin = Live<String>()
    val flashEnabled = Live<Boolean>()
    val registerText = Live<String>()

    /** The coin withdrawn (and bought by the flash exchange). */
    var currentCoin = WalletCoins()
        private set

    private var payCoinData: WalletCoins? = null
    private var exchangeRates: List<WalletCoins>? = null
    private var config: WithdrawVirtual? = null
    private var feeAmount = "0"

    private val withdrawVirtual = Live<WithdrawVirtual>()
    private val data: ActionLive<WithdrawVirtual> = repo.getWithdrawVirtual()
        .onSuccess { withdrawVirtual.value = it }
        .onError { toast(it) }
    private val scannedAddress = Live<String>()
    private val result = Live<TransactionDetails>()
    private val coinChoice = Live<List<WalletCoins>>()
    private val verifyPhone = Live<Boolean>()
    private val payCoinDialog = Live<Boolean>()
    private val errorDialog = Live<String>()
    private val pwdError = Live<Boolean>()

    private val flashState = Live<String>()
    private val rateLive = Live<WalletCoins>()
    private val coins = Live<List<WalletCoins>>()
    private val flashPreOrder = Live<FlashPreOrder>()
    private val flashSubmit = Live<Boolean>()
    private val dialogFlag = Live<Boolean>()
    private val wait = Live<Boolean>()
    private val timeOut = Live<Boolean>()
    private val failure = Live<Boolean>()

    /** The flash order being settled, and how long it has been followed. */
    private var flashOrderId = ""
    private var flashPolls = 0
    private val handler = Handler(Looper.getMainLooper())
    private val pollOrder = Runnable { queryFlashOrder() }

    /** What the order confirmation shows and creates: payAmount of payCoin into gotCoin. */
    class FlashPreOrder(val payCoin: WalletCoins, val gotCoin: WalletCoins, val payAmount: String)

    override fun init() {
        transferVisible.value = View.VISIBLE
        onAddressInput("")
        payCoin.observe { updateGotCoin() }
    }

    fun observeData(): ActionLive<WithdrawVirtual> = data

    fun observeWithdrawVirtual(): Live<WithdrawVirtual> = withdrawVirtual

    fun loadDetails() = data.load()

    /** The settings arrived: the coins, the first (or the one picked before) selected. */
    fun setData(config: WithdrawVirtual) {
        this.config = config
        val list = config.virtualCoinList ?: arrayListOf()
        setData(list)
        coinChoice.value = list
        flashVisible.value = if (config.flashOpen) View.VISIBLE else View.GONE
        registerText.value = config.tradingPlaces?.name ?: ""
        (list.firstOrNull { it.coinId == currentCoin.coinId } ?: list.firstOrNull())?.let { setAddressCoin(it) }
    }

    override fun onItemClick(v: View?, position: Int) {
        getItem(position)?.let { setAddressCoin(it) }
    }

    /** The coin to withdraw. */
    fun setAddressCoin(coin: WalletCoins) {
        val changed = coin.coinId != currentCoin.coinId
        currentCoin = coin
        getDataList().forEach { it.isSelect = it.coinId == coin.coinId }
        notifyDataChanged()
        coinName.value = coin.coinName
        coinSelected.value = coin.coinName
        gotCoinName.value = coin.coinName
        amountRange.value = Res.getString(R.string.withdraw_amount_range, coin.minAmount + coin.coinName, coin.maxAmount + coin.coinName)
        available.value = Res.getString(R.string.withdraw_amount_available, coin.leftAmount)
        limit.value = Res.getString(R.string.wallet_apply_limit, coin.minAmount, coin.maxAmount)
        prompt.value = Res.getString(R.string.withdraw_pay_fee, coin.thirdFee + "%")
        onAmountChanged(amount.value ?: "")
        if (changed && flashVisible.value == View.VISIBLE) flashState.value = coin.coinId
    }

    fun getCoinId(): String = currentCoin.coinId

    /** Fee (thirdFee percent of the amount) and what arrives (the amount less the fee). */
    fun onAmountChanged(text: String) {
        val input = if (text.isEmptyText()) "0" else text
        ArithUtil.calculateFee(1, currentCoin.thirdFee, input) { feeAmount = it }
        if (ArithUtil.compare(input, "0") == 0) feeAmount = "0"
        fee.value = Res.getString(R.string.withdraw_fee, feeAmount + currentCoin.coinName)
        val arrive = ArithUtil.sub(input, feeAmount)
        arriveAmount.value = if (ArithUtil.compare(arrive, "0") == -1) "0" else arrive
        updateTransferEnabled()
    }

    fun onAddressInput(text: String) {
        scanVisible.value = if (text.isEmpty()) View.VISIBLE else View.GONE
        clearVisible.value = if (text.isEmpty()) View.GONE else View.VISIBLE
        updateTransferEnabled()
    }

    private fun updateTransferEnabled() {
        val input = amount.value ?: ""
        transferEnabled.value = !(address.value ?: "").isBlank() && !input.isEmptyText() && ArithUtil.compare(input, "0") == 1
    }

    fun onAllClick() {
        amount.value = currentCoin.leftAmount
    }

    fun pasteAddress() {
        DeviceInfo2.clipboardText()?.trim()?.takeIf { it.isNotEmpty() }?.let { address.value = it }
    }

    /** A scanned address is shown for the user to confirm (WithdrawAddressDialog). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("result")?.trim()?.takeIf { it.isNotEmpty() }?.let { scannedAddress.value = it }
        }
    }

    fun observeAddress(): Live<String> = scannedAddress

    fun onAddressChanged(text: String) {
        address.value = text
    }

    /** The page's checks: an address, an amount within the coin's range and the balance; then the pay password. */
    fun onTransferClick() {
        val input = amount.value ?: ""
        when {
            (address.value ?: "").isBlank() || input.isEmptyText() -> return
            ArithUtil.compare(input, currentCoin.leftAmount) == 1 ->
                errorDialog.value = Res.getString(R.string.wallet_payment_not_enough)
            ArithUtil.compare(input, currentCoin.minAmount) == -1 || ArithUtil.compare(input, currentCoin.maxAmount) == 1 ->
                errorDialog.value = amountRange.value
            else -> withPayPassword { payCoinDialog.value = true }
        }
    }

    /** Without a pay password the user verifies the phone number first (and sets one there). */
    private fun withPayPassword(pay: () -> Unit) {
        if (User.get().payPasswordExist) pay() else verifyPhone.value = true
    }

    /** Withdraws with the pay password; the backend checks it. */
    fun checkPayPwd(password: String): ActionLive<TransactionDetails> =
        repo.withdrawVirtual(currentCoin.coinId, amount.value ?: "", (address.value ?: "").trim(), feeAmount, password)
            .onSuccess { result.value = it }
            .onError { payError(it) }

    /** A wrong pay password posts whether it was the flash order's ([flash]) or the withdrawal's. */
    private fun payError(error: LiveError, flash: Boolean = false) {
        when (error.code) {
            "200001" -> pwdError.value = flash
            "500001" -> errorDialog.value = error.message
            else -> toast(error)
        }
    }

    fun observeResult(): Live<TransactionDetails> = result
    fun observeCoinChoice(): Live<List<WalletCoins>> = coinChoice
    fun observeVerifyPhone(): Live<Boolean> = verifyPhone
    fun observePayCoinDialog(): Live<Boolean> = payCoinDialog
    fun observeErrorDialog(): Live<String> = errorDialog
    fun observePwdError(): Live<Boolean> = pwdError

    // ---- 闪兑 ----

    fun tradingPlaces(): TradingPlaces? = config?.tradingPlaces

    /** Emits the coin to buy whenever its rates must be loaded. */
    fun observeFlashState(): Live<String> = flashState

    fun observeRate(): Live<WalletCoins> = rateLive

    fun observeCoins(): Live<List<WalletCoins>> = coins

    fun getExchangeRates(): List<WalletCoins>? = exchangeRates

    /** The coins that can pay for the current coin, each with its rate; the first pays unless one was picked. */
    fun loadExchangeRates(): ActionLive<List<WalletCoins>> = repo.getFlashRates(currentCoin.coinId)
        .onSuccess { list ->
            exchangeRates = list
            coins.value = list
            (list.firstOrNull { it.coinId == payCoinData?.coinId } ?: list.firstOrNull())?.let { setPayCoin(it) }
        }
        .onError { toast(it) }
        .also { it.load() }

    fun setPayCoin(coin: WalletCoins) {
        payCoinData = coin
        payCoinName.value = coin.coinName
        rateLive.value = coin
    }

    /** Shows the reference rate of the pay coin: 1 pay coin = rate got coins. */
    fun setRate(coin: WalletCoins) {
        rate.value = Res.getString(R.string.wallet_payment_reference_rate, "1 " + coin.coinName, (coin.exchangeRate ?: "0") + " " + currentCoin.coinName)
        updateGotCoin()
    }

    private fun updateGotCoin() {
        val pay = payCoin.value ?: ""
        val rateValue = payCoinData?.exchangeRate ?: "0"
        val valid = !pay.isEmptyText() && ArithUtil.compare(pay, "0") == 1
        gotCoin.value = if (valid) ArithUtil.multiplyTo(pay, rateValue, 8, java.math.BigDecimal.ROUND_DOWN) else ""
        flashEnabled.value = valid && payCoinData != null
    }

    /** Checks the pay amount against the pay coin's balance, then asks to confirm the order. */
    fun flashPreOrder(payText: String) {
        val coin = payCoinData ?: return
        if (payText.isEmptyText() || ArithUtil.compare(payText, "0") != 1) return
        if (ArithUtil.compare(payText, coin.leftAmount) == 1) {
            errorDialog.value = Res.getString(R.string.wallet_payment_not_enough)
            return
        }
        withPayPassword { flashPreOrder.value = FlashPreOrder(coin, currentCoin, payText) }
    }

    fun observeFlashPreOrder(): Live<FlashPreOrder> = flashPreOrder

    /** Step 2 of the flash exchange: the order is created, the pay password pays it. */
    fun showFlashProcess(step: Int) {
        if (step == 2) flashSubmit.value = true
    }

    fun observeFlashSubmit(): Live<Boolean> = flashSubmit

    /** Pays the order; then follows it until it is settled, failed or timed out. */
    fun sureOrder(orderId: String, password: String): ActionLive<FlashOrder> = repo.sureFlashOrder(orderId, password)
        .onSuccess {
            flashOrderId = orderId
            flashPolls = 0
            dialogFlag.value = true
            onFlashOrder(it)
        }
        .onError { payError(it, true) }
        .also { it.load() }

    private fun queryFlashOrder() {
        if (flashOrderId.isEmpty()) return
        val id = flashOrderId
        repo.getFlashOrder(id).onSuccess { onFlashOrder(it) }
            .onError { if (id == flashOrderId) pollAgain() }
            .load()
    }

    /** The order is still pending (or could not be asked): follows it again, until it times out. */
    private fun pollAgain() {
        handler.removeCallbacks(pollOrder)
        flashPolls++
        when (flashPolls) {
            WAIT_POLLS -> { dialogFlag.value = false; wait.value = true }
            TIME_OUT_POLLS -> { dialogFlag.value = false; timeOut.value = true; return }
        }
        handler.postDelayed(pollOrder, POLL_MS)
    }

    private fun onFlashOrder(order: FlashOrder) {
        if (order.orderId.isNotEmpty() && order.orderId != flashOrderId) return
        handler.removeCallbacks(pollOrder)
        when (order.status) {
            1 -> pollAgain()
            2 -> {
                dialogFlag.value = false
                flashOrderId = ""
                payCoin.value = ""
                loadDetails()
            }
            else -> {
                dialogFlag.value = false
                flashOrderId = ""
                failure.value = true
            }
        }
    }

    /** A notice about a flash order (its id): the one being followed is asked again. */
    fun onNotify(orderId: String) {
        if (orderId == flashOrderId) queryFlashOrder()
    }

    /** The flash records changed: the balances shown are loaded again. */
    fun onRefreshOrder() = loadDetails()

    fun observeDialogFlag(): Live<Boolean> = dialogFlag
    fun observeWait(): Live<Boolean> = wait
    fun observeTimeOut(): Live<Boolean> = timeOut
    fun observeFailure(): Live<Boolean> = failure

    override fun onCleared() {
        handler.removeCallbacks(pollOrder)
        super.onCleared()
    }

    companion object {
        /** The request code of the address scan (WithdrawVirtualFrag). */
        const val REQUEST_SCAN = 101
        private const val POLL_MS = 1000L
        private const val WAIT_POLLS = 5
        private const val TIME_OUT_POLLS = 30
    }
}
