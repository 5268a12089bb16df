/*
 * Drives the goods form. init fills the Live fields, from a currency for a new goods or from a
 * detail for a published one, and the view binds to them. Typing the amount recomputes the paid
 * amount, and each change of amount or limit runs checkCreate again to enable the button. Actions
 * take two steps. create, modify and publish check the form or the state and post an event for the
 * view to confirm. confirmCreate, submit or unPublish then send the request, whose answer arrives
 * on the repo's live results. The place comes from the picker through onActivityResult, or from
 * the device fix through onLocationSuccess.
 */
package exchange.impl.design.viewModel

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.live.ActionLive
import app.live.Live
import exchange.impl.R
import exchange.impl.design.repo.ExchangeRepo
import exchange.impl.model.BasicExchangeInfo
import exchange.impl.model.ExchangeCurrencyList
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.model.Code
import im.map.listener.map.OnLocationRelustListener
import im.map.model.map.MapLocationInfo
import inject.annotation.route.Router
import lib.chat.ui.viewModel.BaseViewModel
import vector.util.Res
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Creating a goods (an amount of a coin offered at the platform rate for a currency paid face to
 * face) or editing a published one: its limit can be changed, it can be taken off the shelf,
 * published again or closed. The merchant's place comes from the location picker, or the device's
 * fix until one is picked.
 */
class EditExchangeViewModel : BaseViewModel(), OnLocationRelustListener {

    companion object {
        /** Request code of the location picker ("/publish/location", type 0). */
        const val REQUEST_ADDRESS = 1017
        /** Payment outside the app: cash face to face. */
        private const val PAY_CASH = 1
    }

    private val repo = ExchangeRepo()

    var goodsInfo: ExchangeOrderDetail? = null
        private set
    private var currency: ExchangeCurrencyList.CurrencyEntity? = null
    /**
     * Kept as text because they are sent as strings. Empty means there is no place yet, which
     * create refuses.
     */
    private var latitude = ""
    private var longitude = ""
    /**
     * Once true, device fixes no longer replace the place. Editing sets it at once.
     */
    private var addressPicked = false
    private var pullOffDay = 0

    val editVisible = Live<Int>()
    val ruleTipsVisible = Live<Int>()
    val createVisible = Live<Int>()
    val createEnabled = Live<Boolean>()
    val targetAmountEnabled = Live<Boolean>()

    val goodsNum = Live<String>()
    val originAmount = Live<String>()
    val originCurrency = Live<String>()
    val rate = Live<String>()
    val progress = Live<String>()
    val targetCurrency = Live<String>()
    val targetAmount = Live<String>()
    val maxAmount = Live<String>()
    val offlineDays = Live<String>()
    val address = Live<String>()
    val createText = Live<String>()
    val minAmount = Live<String>()
    val ruleTips = Live<String>()
    val maxAmountSelectEnd = Live<Boolean>()

    /** Offered numbers of days after which a goods goes off the shelf by itself. */
    val offlineDayOptions = Live<List<Int>>()

    val reloadEvent = Live<Unit>()
    val submitEvent = Live<Unit>()
    val unPublishEvent = Live<Unit>()
    val createEvent = Live<Unit>()
    val finishEvent = Live<Unit>()

    val unPublishResult = repo.liveUnPublish
    val closeResult = repo.liveClose
    val createResult = repo.liveCreate
    val publishResult = repo.livePublish
    val modifyResult = repo.liveModify

    /** Keeps the cursor at the end of the limit while it is typed. */
    val maxAmountWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            maxAmountSelectEnd.setValue(true)
            checkCreate()
        }
    }

    fun init(currency: ExchangeCurrencyList.CurrencyEntity?, goods: ExchangeOrderDetail?) {
        this.currency = currency
        this.goodsInfo = goods
        // A new goods defaults to the last option, 30 days.
        offlineDayOptions.setValue(listOf(1, 3, 7, 15, 30))
        // goodsInfo is set just above, so for a published goods onOriginAmount returns at once and
        // the stored target amount stays.
        originAmount.observe { onOriginAmount(it) }
        if (goods == null) {
            editVisible.setValue(View.GONE)
            ruleTipsVisible.setValue(View.VISIBLE)
            createVisible.setValue(View.VISIBLE)
            targetAmountEnabled.setValue(false)
            originCurrency.setValue(currency?.source ?: "")
            targetCurrency.setValue(currency?.target ?: "")
            rate.setValue(plain(currency?.exchangeRate?.toBigDecimal()))
            minAmount.setValue(plain(currency?.minAmount?.toBigDecimal()))
            // The tip shows the currency's minimum in plain form, so a minimum of 50.00 reads as
            // 50.
            ruleTips.setValue(Res.getString2(R.string.exchange_min_limit).format(minAmount.value ?: ""))
            createText.setValue(Res.getString2(R.string.exchange_edit_create_button))
            selectOfflineDay(offlineDayOptions.value?.last() ?: 0)
        } else {
            editVisible.setValue(View.VISIBLE)
            ruleTipsVisible.setValue(View.GONE)
            createVisible.setValue(View.GONE)
            targetAmountEnabled.setValue(false)
            goodsNum.setValue(goods.goodsId)
            originAmount.setValue(goods.sourceAmount)
            originCurrency.setValue(goods.sourceCurrency)
            rate.setValue(goods.exchangeRate)
            // An empty percentage falls back to the raw volume.
            progress.setValue(goods.volumePercentage.ifEmpty { goods.volume })
            targetCurrency.setValue(goods.targetCurrency)
            targetAmount.setValue(goods.targetAmount)
            maxAmount.setValue(goods.maxAmount)
            minAmount.setValue(goods.minAmount)
            // A stored day count that is not a number selects 0.
            selectOfflineDay(goods.pullOffDay.toIntOrNull() ?: 0)
            address.setValue(goods.address)
            latitude = goods.latitude
            longitude = goods.longitude
            // The goods already has its place, so later device fixes must not replace it.
            addressPicked = true
        }
        checkCreate()
    }

    /** Whether the merchant may publish goods (deposit paid); the result is not needed further. */
    fun refresh(): ActionLive<BasicExchangeInfo> = repo.getBasicInfo()

    fun selectOfflineDay(day: Int) {
        pullOffDay = day
        offlineDays.setValue(Res.getString2(R.string.exchange_auto_offline_days).format(day))
    }

    /** The offline-days picker's choice (its text is rebuilt here). */
    fun selectDays(day: Int, @Suppress("UNUSED_PARAMETER") days: String) = selectOfflineDay(day)

    fun selectAddress(activity: Activity) {
        // Editing keeps the goods' place.
        if (goodsInfo != null) return
        // The picker's answer comes back through onActivityResult with REQUEST_ADDRESS.
        Router.build("/publish/location").withInt("locationType", 0).navigation(activity, REQUEST_ADDRESS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other requests and cancelled pickers are ignored. A result counts only when a
        // MapLocationInfo is under the "data" extra; anything else leaves the place as it was.
        if (requestCode != REQUEST_ADDRESS || resultCode != Activity.RESULT_OK) return
        (data?.getSerializableExtra("data") as? MapLocationInfo)?.let {
            addressPicked = true
            setPlace(it)
        }
    }

    override fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>) {
        // A fix fills the place only until the user picks one, so a moving device does not
        // overwrite a chosen place.
        if (!addressPicked) setPlace(info)
    }

    override fun onLocationFail() = Unit

    private fun setPlace(info: MapLocationInfo) {
        latitude = info.latLng.latitude.toString()
        longitude = info.latLng.longitude.toString()
        // The label falls back from the address to the alias, then to the two coordinates joined
        // by a comma.
        address.setValue(info.address ?: info.addressAlias ?: "$latitude, $longitude")
        checkCreate()
    }

    /** Checks the form; a valid one asks to confirm (createEvent). Starts nothing itself. */
    fun create(): ActionLive<Code>? {
        val origin = amount(originAmount.value)
        val max = amount(maxAmount.value)
        // An unreadable minimum counts as zero.
        val min = amount(minAmount.value) ?: BigDecimal.ZERO
        // The checks run in order and only the first failure is shown. Example: with an amount of
        // 1000, a minimum of 50 and a limit of 20, the second check fails and the toast names the
        // minimum, 50. A limit of 1200 fails the same check.
        when {
            origin == null || origin.signum() <= 0 -> toaster().show(R.string.exchange_edit_create_title)
            max == null || max < min || max > origin -> toaster().show(Res.getString2(R.string.exchange_min_limit).format(plain(min)))
            latitude.isEmpty() || longitude.isEmpty() -> toaster().show(R.string.location_permission_not_enabled)
            else -> createEvent.setValue(Unit)
        }
        // Always null. The request is started by confirmCreate after the view has confirmed.
        return null
    }

    /** Publishes the goods; the coin is taken from the wallet, so the pay password is needed. */
    fun confirmCreate(pwd: String): ActionLive<Code> {
        val c = currency
        // The amount and the limit go as floats, while the minimum goes as text. Missing fields
        // are sent as empty strings or 0, and the coin ids come from the currency given to init.
        return repo.createExchange(targetAmount.value ?: "", targetCurrency.value ?: "",
                amount(originAmount.value)?.toFloat() ?: 0f, originCurrency.value ?: "", minAmount.value ?: "0",
                amount(maxAmount.value)?.toFloat() ?: 0f, rate.value ?: "", pullOffDay, PAY_CASH, longitude, latitude,
                address.value ?: "", pwd, c?.targetCoinId ?: "", c?.sourceCoinId ?: "")
    }

    /** Puts a goods off the shelf back on it; one on the shelf asks to take it off first. */
    fun publish(): ActionLive<Code>? {
        // Without a goods there is nothing to publish, and null is returned.
        val goods = goodsInfo ?: return null
        if (goods.pullOffFlag == 0) {
            unPublishEvent.setValue(Unit)
            return null
        }
        return repo.publishExchange(goods.goodsId)
    }

    fun unPublish(): ActionLive<Code> = repo.unPublishExchange(goodsInfo?.goodsId ?: "")

    fun close(): ActionLive<Code> = repo.closeExchange(goodsInfo?.goodsId ?: "")

    /** Changing the limit: checked here, sent by [submit] through submitEvent. */
    fun modify() {
        val max = amount(maxAmount.value)
        // Here the limit only has to be a positive number.
        if (goodsInfo == null || max == null || max.signum() <= 0) {
            toaster().show(Res.getString2(R.string.exchange_min_limit).format(minAmount.value ?: ""))
            return
        }
        submitEvent.setValue(Unit)
    }

    /**
     * An unreadable limit is sent as 0.
     */
    fun submit(): ActionLive<Code> =
            repo.modifyExchange(goodsInfo?.goodsId ?: "", amount(maxAmount.value)?.toFloat() ?: 0f)

    private fun onOriginAmount(text: String) {
        if (goodsInfo != null) return
        val origin = amount(text)
        val r = amount(rate.value)
        // An amount of 10 at a rate of 6.8735 gives 68.735, rounded half up to 68.74. An amount of
        // 100 at 6.8 gives 680.00, shown as 680. An unreadable amount or rate clears the field.
        targetAmount.setValue(if (origin == null || r == null) "" else plain(origin.multiply(r).setScale(2, RoundingMode.HALF_UP)))
        checkCreate()
    }

    private fun checkCreate() {
        // Both must be above zero: "0", "", "-5" or "abc" in either one keeps the button off.
        createEnabled.setValue(amount(originAmount.value)?.signum() == 1 && amount(maxAmount.value)?.signum() == 1)
    }

    /**
     * Commas are dropped, so "1,000.50 " reads as 1000.50. Text that is still not a number gives
     * null.
     */
    private fun amount(text: String?): BigDecimal? = text?.replace(",", "")?.trim()?.toBigDecimalOrNull()

    /**
     * Trailing zeros go and no exponent is shown: 12.500 becomes "12.5" and 1E+2 becomes "100".
     * null gives "".
     */
    private fun plain(value: BigDecimal?): String = value?.stripTrailingZeros()?.toPlainString() ?: ""
}
