/*
 * Backs the exchange home screen: loads exchange data through the repo, publishes the first
 * exchange pair's currencies, rate text and minimum-amount text, and converts amounts between two
 * linked input fields using that pair's rate. It also maps the certificate status to merchant
 * button text and to a destination page, and trims amount input in place while returning a length
 * filter. The two conversion handlers share the sourceTag and targetTag flags. Each one sets the
 * other's flag, so the next call of the other handler consumes the flag and returns without
 * recalculating.
 */
package exchange.impl.design.viewModel

import android.text.Editable
import android.text.InputFilter
import android.view.View
import app.live.ActionLive
import app.live.Live
import exchange.export.model.ExchangeHomeInfo
import exchange.impl.R
import exchange.impl.design.repo.ExchangeHomeRepo
import exchange.impl.design.ui.activity.DepositActivityCreator
import exchange.impl.design.ui.activity.ExchangeListActivityCreator
import exchange.impl.design.ui.activity.ExchangeMerchantManagementActivityCreator
import lib.chat.Bus
import lib.chat.ext.decimalFormatDigits2Floor
import lib.chat.ext.toDouble
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import inject.annotation.route.Router as AirRouter
import router.air.api.ext.navigate
import vector.AppGlobals
import vector.util.Res

class ExchangeHomeViewModel : BaseViewModel() {

    /**
     * Set by changeTarget and cleared by the next changeSource call, which then returns early;
     * targetTag works the same way in the other direction.
     */
    private var sourceTag: Boolean = false
    private var targetTag: Boolean = false

    private val repo = ExchangeHomeRepo()

    val liveExchangeInfo: Live<ExchangeHomeInfo> = repo.liveExchangeInfo

    val liveSource: Live<String> = Live()
    val liveTarget: Live<String> = Live()

    val liveInput: Live<String> = Live()
    val liveSourceHint: Live<String> = Live()

    val liveRate: Live<String> = Live()
    val liveLimit: Live<String> = Live()

    val liveNextEnabled = Live<Boolean>()
    val liveSourceHintVisible = Live<Int>()

    val liveMerchantText = Live<String>()
    val liveMerchantState = Live<Boolean>()

    // 认证状态
    private val liveMerchant = Live<String>()

    override fun init() {

        // Only status "3" selects the management text and a true state; every other value,
        // including null, selects the apply text.
        liveMerchant.observe {
            if (it == "3") {
                liveMerchantText.value = Res.getString2(R.string.exchange_merchant_management)
                liveMerchantState.value = true
            } else {
                liveMerchantText.value = Res.getString2(R.string.exchange_apply_merchant)
                liveMerchantState.value = false
            }
        }
    }

    /**
     * 将接口数据应用到 LiveData
     */
    fun exchangeInfo(info: ExchangeHomeInfo) {
        // 正常刷新主数据
        info.exchangeList?.firstOrNull()?.let {
            // Only the first exchange entry is used; a null or empty list leaves the previous
            // values in place.
            liveSource.value = it.source
            liveTarget.value = it.target
            // The text reads as one unit of target equals the rate in source, e.g. target "B",
            // rate "7.2", source "A" gives the label followed by "1B=7.2A".
            liveRate.value = "${Res.getString2(R.string.exchange_home_current_rate)}1${it.target}=" + it.exchangeRate + it.source
            liveLimit.value = Res.getString2(R.string.exchange_min_limit).format("${it.minAmount.toDouble()}${it.source}")
            Bus.bus.send(175, "1:${it.exchangeRate}")

        }
        // Set after the pair fields so the observer registered in init updates the merchant text
        // and state.
        liveMerchant.value = info.certificateStatus
    }

    /**
     * 加载初始化数据
     */
    fun initInfo(): ActionLive<ExchangeHomeInfo> {

        return repo.canExchangeList().observeError {
            // 错误时提示
            toast(it)
        }
    }

    /**
     * 按认证状态跳转到对应页面
     */
    fun toMerChant() {
        // Does nothing until exchange info has been loaded.
        val status = liveExchangeInfo.value?.certificateStatus ?: return
        // Any status other than "1" to "5" does nothing.
        when (status) {
            "2" -> DepositActivityCreator.create(false).get(AppGlobals.appContext)
            "3" -> ExchangeMerchantManagementActivityCreator.create().get(AppGlobals.appContext)
            "4", "5", "1" -> {
                AirRouter.build("/authenticate/activity_id").withString("type", "MERCHANT")
                    .navigate(AppGlobals.appContext)
            }
        }
    }

    /**
     * 将认证状态置为 2，并刷新状态
     */
    fun changeMerchantState() {
        // Mutates the shared info object, so a later toMerChant call takes the "2" branch.
        liveExchangeInfo.value?.certificateStatus = "2"
        liveMerchant.value = "2"
    }

    /**
     * 提交创建订单页
     */
    fun toExchangeList(input: String, pay: String) {
        liveExchangeInfo.value?.exchangeList?.firstOrNull()?.let {
            it.inputAmount = (input.toDouble() * 1.0).toString()
            it.payAmount = (pay.toDouble() * 1.0).toString()
            // The amounts are written to the shared item before this check, so they stay stored
            // even when rejected. A pay amount equal to the minimum passes.
            if (it.payAmount.toDouble() < it.minAmount.toDouble()){
                liveToast().value = liveLimit.value
            }else{
                ExchangeListActivityCreator.create(it).get(AppGlobals.appContext)
            }
        }
    }

    /**
     * 通用输入过滤方法
     * @param editable 当前输入框的 Editable
     * @param integerDigits 整数部分最大位数（默认8）
     * @param decimalDigits 小数部分最大位数（默认2）
     * @return Array<InputFilter> 可直接设置给 EditText 的过滤器数组
     */
    fun getEditTextFilters(
        editable: Editable,
        integerDigits: Int = 8,
        decimalDigits: Int = 2
    ): Array<InputFilter> {

        var str = editable.toString()
        val len = str.length
        val filters: Array<InputFilter>

        // 限制小数位数
        if (str.contains(".")) {
            // Allows the integer digits, one dot and the decimal digits, e.g. 8 + 1 + 2 = 11
            // characters.
            filters = arrayOf(InputFilter.LengthFilter(integerDigits + decimalDigits + 1))
            // Example: "12.345" has length 6 and its dot at index 2, so 6 - 1 - 2 = 3 > 2, and the
            // text is cut to "12.34".
            if (len - 1 - str.indexOf(".") > decimalDigits) {
                str = str.substring(0, str.indexOf(".") + decimalDigits + 1)
                editable.replace(0, len, str)
            }
        } else {
            // One more than integerDigits, so a dot can still be typed. An extra digit beyond the
            // limit is trimmed back by the branch below on the next call.
            filters = arrayOf(InputFilter.LengthFilter(integerDigits + 1))
            if (len > integerDigits) {
                str = str.substring(0, integerDigits)
                editable.replace(0, len, str)
            }
        }

        // 小数点开头自动补0
        if (str == ".") {
            // A lone "." becomes "0.".
            str = "0$str"
            editable.replace(0, len, str)
        }

        // 清除前导0（允许 0.xxx）
        if (str.startsWith("0") && len > 1) {
            // "05" is replaced by "0", while "0.5" is kept.
            if (str.substring(1, 2) != ".") {
                editable.replace(0, len, "0")
            }
        }

        return filters
    }


    fun changeSource(input: String) {
        if (sourceTag) {
            sourceTag = false
            return
        }
        targetTag = true

        // Blank input, or no loaded exchange pair, clears the result, shows the hint and disables
        // the next step.
        val hasValue = !input.isBlank()
        // 直接从 liveData 拿当前对象
        val exchange = liveExchangeInfo.value?.exchangeList?.firstOrNull()

        if (hasValue && exchange != null) {
            // A blank rate is written back to the shared exchange object as "0.00".
            if (exchange.exchangeRate.isBlank()) {
                exchange.exchangeRate = "0.00"
            }
            // Target from source: 720 / 7.2 = 100.0, published through liveInput.
            val trade = input.toDouble() / exchange.exchangeRate.toDouble()
            liveInput.value = trade.toString().decimalFormatDigits2Floor()
            liveSourceHintVisible.value = View.GONE
            liveNextEnabled.value = true
        } else {
            liveInput.value = ""
            liveSourceHintVisible.value = View.VISIBLE
            liveNextEnabled.value = false
        }
    }

    fun changeTarget(input: String) {
        if (targetTag) {
            targetTag = false
            return
        }
        // Marks the echo expected from the source side so changeSource skips its next call.
        sourceTag = true

        val hasValue = !input.isBlank()
        // 直接从 liveData 拿当前对象
        val exchange = liveExchangeInfo.value?.exchangeList?.firstOrNull()

        if (hasValue && exchange != null) {
            if (exchange.exchangeRate.isBlank()) {
                exchange.exchangeRate = "0.00"
            }
            // Source from target: 7.2 * 100 = 720.0, published through liveSourceHint.
            val trade = exchange.exchangeRate.toDouble() * input.toDouble()
            liveSourceHint.value = trade.toString().decimalFormatDigits2Floor()
            liveSourceHintVisible.value = View.GONE
            liveNextEnabled.value = true
        } else {
            liveSourceHint.value = ""
            liveSourceHintVisible.value = View.VISIBLE
            liveNextEnabled.value = false
        }
    }
}
