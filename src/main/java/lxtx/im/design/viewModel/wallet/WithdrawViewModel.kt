/*
 * Backs a withdrawal screen by turning the repo's withdrawal config into display strings for the
 * range, the balance and two fee tiers, then recomputing fee and arrival amounts whenever
 * liveInputAmount changes. init must run first, since it wires the observers on liveConfig,
 * liveLogin and liveInputAmount. Config values are cached in fastFee, ordinaryFee, minAmount and
 * maxAmount, which btnState and loginOTC read later together with withdrawSelect. A url arriving
 * on liveLogin is republished through liveWithdraw, while fastFeeState and ordinaryFeeState swap
 * between each tier's two fee texts.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.WithdrawRepo
import lxtx.im.extensions.formatAmount
import lxtx.im.extensions.toDecimal
import lxtx.im.model.wallet.OtcLoginType
import lxtx.im.model.wallet.WithdrawInfo
import app.im.util.ArithUtil
import vector.ext.isEmptyText
import vector.ext.isFoneNumeric
import vector.util.Res
import app.live.onError

class WithdrawViewModel : BaseViewModel() {
    val repo = WithdrawRepo()

    /**
     * These are the repo's own Live objects, so values the repo sets on them reach the observers
     * registered in init.
     */
    val liveConfig = repo.liveConfig
    val liveLogin = repo.liveLogin
    // 提现范围
    val liveRange = Live<String>()
    val liveInputAmount = Live<String>()  // 输入提现金额
    val liveAvailable = Live<String>()   // 剩余可用

    // 普通提现
    val liveOrdinaryArrivalFee01 = Live<String>()
    val liveOrdinaryArrivalFee02 = Live<String>()
    val liveOrdinaryArrivalFeeAmount = Live<String>()  // 普通到账手续费金额
    val liveOrdinaryRealAmount = Live<String>() // 普通提现实际到账金额

    // 快速提现
    val liveFastArrivalFee01 = Live<String>()
    val liveFastArrivalFee02 = Live<String>()
    val liveFastArrivalFeeAmount = Live<String>()  // 快速到账手续费金额
    val liveFastRealAmount = Live<String>() // 快速提现实际到账金额

    // 快速提现文案可见
    val liveFastFee01Visible = Live<Int>()
    val liveFastFeeInfoVisible = Live<Int>()

    // 普通到账文案可见
    val liveOrdinaryFeeInfoVisible = Live<Int>()
    val liveOrdinaryFee01Visible = Live<Int>()

    val liveNextEnable = Live<Boolean>()

    val liveWithdraw = Live<String>()  // url

    /**
     * fastFee is assigned the config's ordinaryArrivalFee and drives the ordinary amounts, while
     * ordinaryFee is assigned quickArrivalFee and drives the fast amounts; both stay empty until
     * config arrives, which makes every fee amount 0.
     */
    var fastFee = ""  // 快速提现费率
    var ordinaryFee = ""  // 普通提现费率
    var minAmount = ""  // 最小提现
    var maxAmount = ""  // 最大提现

    /**
     * Read by btnState and loginOTC; nothing here observes it, so btnState has to be called again
     * after it changes.
     */
    var withdrawSelect = 0  // 0:未选择  1:快速提现 2:普通提现

    /**
     * Set by the visibility updaters when config arrives, true only for a numeric rate above zero,
     * and these flags gate the text swaps in fastFeeState and ordinaryFeeState.
     */
    var isShowFastFeeInfo = false  // 是否显示快速提现文案
    var isShowOrdinaryFeeInfo = false  // 是否显示普通提现文案

    val liveBindingCard = Live<String>()  // 错误码 500001 时的提示信息

    companion object {
        const val VALUE_PERCENTAGE = "100"  // 数值百分
        const val PERCENTAGE = "%"  // 百分号
    }

    override fun init() {
        liveConfig.observe {
            fastFee = it.ordinaryArrivalFee   // 普通提现
            ordinaryFee = it.quickArrivalFee  // 快速提现

            minAmount = it.minMoney  // 最小提现
            maxAmount = it.maxMoney  // 最大提现

            // Rates are scaled by VALUE_PERCENTAGE for display, so a rate of 0.005 gives 0.5
            // before PERCENTAGE is appended; quickFeePercentageRate comes from ordinaryArrivalFee
            // and fills the ordinary texts.
            val quickFeePercentageRate = ArithUtil.multiplyPlain(
                it.ordinaryArrivalFee,
                VALUE_PERCENTAGE
            )
            val ordinaryFeePercentageRate =
                ArithUtil.multiplyPlain(
                    it.quickArrivalFee,
                    VALUE_PERCENTAGE
                )

            // Each limit is joined directly to coinName with no space, so minMoney 10 is shown as
            // 10 followed by the coin name.
            liveRange.value =
                Res.getString(R.string.withdraw_amount_range).format(
                    it.minMoney + it.coinName,
                    it.maxMoney + it.coinName
                )  // 提现范围

            liveAvailable.value = Res.getString(R.string.withdraw_amount_available).format(it.leftAmount)

            liveOrdinaryArrivalFee01.value =
                Res.getString(R.string.withdraw_pay_fee).format(quickFeePercentageRate + PERCENTAGE)
            liveOrdinaryArrivalFee02.value =
                Res.getString(R.string.withdraw_fee).format(quickFeePercentageRate + PERCENTAGE)

            liveFastArrivalFee01.value =
                Res.getString(R.string.withdraw_pay_fee).format(ordinaryFeePercentageRate + PERCENTAGE)
            liveFastArrivalFee02.value =
                Res.getString(R.string.withdraw_fee).format(ordinaryFeePercentageRate + PERCENTAGE)

            /**
             * 提现费率
             */
            updateOrdinaryFee(it.ordinaryArrivalFee, "0")

            // Seeding both tiers with amount 0 resets the fee and arrival amounts whenever new
            // config arrives, before any input is typed.
            updateQuickFee(it.quickArrivalFee, "0")

            /**
             * 快速提现文案可见
             */
            updateFastFeeVisibility(it.quickArrivalFee)

            /**
             * 普通到账文案可见
             */
            updateQuickFeeVisibility(it.ordinaryArrivalFee)
        }

        liveLogin.observe {
            liveWithdraw.setValue(it.url)
        }

        // Empty input counts as 0 and other text is converted with toDecimal before the fees are
        // computed; btnState reads the value again on its own.
        liveInputAmount.observe {
            val amount = if (it.isEmptyText()) "0" else it.toDecimal()

            // 更新下一步状态
            btnState()

            // 普通金额变化 相应到账发生变化
            updateOrdinaryFee(fastFee, amount)

            updateQuickFee(ordinaryFee, amount)
        }
    }

    /**
     * 下一步: 输入金额, 普通或者快速提现
     */
    fun btnState() {
        // Null or empty input counts as 0 for the range check.
        val inputAmount = if (liveInputAmount.value.isEmptyText()) "0" else {
            liveInputAmount.value?.toDecimal() ?: "0"
        }

        // 不低于最小金额, 不高于最大金额, 且已选择提现方式
        val enable = ArithUtil.compare(inputAmount, minAmount) != -1 &&
                ArithUtil.compare(inputAmount, maxAmount) != 1 &&
                withdrawSelect != 0 // 可用

        // compare not returning -1 means input is at least minAmount and not returning 1 means at
        // most maxAmount, so with min 10 and max 500 an input of 5 or 600 disables the button, as
        // does withdrawSelect 0.
        liveNextEnable.setValue(enable)
    }

    // 更新普通费率
    private fun updateOrdinaryFee(quickFee: String, inputAmount: String) {
        // The fee is input times rate, formatted, and either value being empty gives 0; the
        // arrival amount is input plus fee through add4, so input 100 at rate 0.01 gives fee 1 and
        // 101 before formatAmount.
        val quickFeeAmount =
            if (inputAmount.isEmptyText() || quickFee.isEmptyText()) "0" else {
                (ArithUtil.multiplyPlain(inputAmount, quickFee).formatAmount())  // 费率金额
            }
        liveOrdinaryArrivalFeeAmount.value = quickFeeAmount

        // 实际到账
        liveOrdinaryRealAmount.value = ArithUtil.add4(inputAmount, quickFeeAmount).formatAmount()
    }

    // 快速费率可见性
    private fun updateFastFeeVisibility(ordinaryFee: String) {
        // Called with quickArrivalFee; a non-numeric, zero or negative rate hides the fast tier's
        // 01 text and clears isShowFastFeeInfo.
        val visibility = if ((ordinaryFee.isFoneNumeric() && ordinaryFee.toDouble() > 0)) {
            isShowFastFeeInfo = true
            View.VISIBLE
        } else {
            isShowFastFeeInfo = false
            View.GONE
        }

        liveFastFee01Visible.setValue(visibility)
    }

    // 快速费率
    private fun updateQuickFee(ordinaryFee: String, inputAmount: String) {
        // Mirrors updateOrdinaryFee for the fast amounts; init passes the field ordinaryFee, which
        // holds quickArrivalFee.
        val quickFeeAmount =
            if (inputAmount.isEmptyText() || ordinaryFee.isEmptyText()) "0" else {
                (ArithUtil.multiplyPlain(inputAmount, ordinaryFee).formatAmount())  // 费率金额
            }
        liveFastArrivalFeeAmount.value = quickFeeAmount

        // 实际到账
        liveFastRealAmount.value = ArithUtil.add4(inputAmount, quickFeeAmount).formatAmount()
    }

    // 普通费率可见性
    private fun updateQuickFeeVisibility(quickFee: String) {
        // Called with ordinaryArrivalFee, it shows or hides the ordinary tier's info text and sets
        // isShowOrdinaryFeeInfo by the same positive-rate test.
        val visibility = if ((quickFee.isFoneNumeric() && quickFee.toDouble() > 0)) {
            isShowOrdinaryFeeInfo = true
            View.VISIBLE
        } else {
            isShowOrdinaryFeeInfo = false
            View.GONE
        }

        liveOrdinaryFeeInfoVisible.setValue(visibility)
    }


    // 获取提现通道信息,快速/普通
    fun getConfig(): ActionLive<WithdrawInfo> {
        // Errors are toasted here and the ActionLive is returned for the caller to observe.
        return repo.getConfig().onError {
            toast(it)
        }
    }

    // 登录otc
    fun loginOTC(): ActionLive<OtcLoginType> {
        val exchangeId = "2"
        // withdrawSelect 1 sends fastFee, and any other value, including 0, sends ordinaryFee.
        val feeRate = if (withdrawSelect == 1) {  // 快速
            fastFee
        } else {
            ordinaryFee
        }
        val transAccountsType = withdrawSelect       // 提现类型 1:快速提现 2:普通提现

        // The raw input text is sent, not its toDecimal form, and null becomes an empty string.
        val queryAmount = liveInputAmount.value ?: ""

        return repo.loginOTC(
            exchangeId.toInt(),
            transAccountsType,
            feeRate,
            queryAmount
        ).onError {
            // Error code 500001 goes to liveBindingCard for the screen to handle instead of a
            // toast.
            if ("500001" == it.code) {
                liveBindingCard.value = it.message
            } else {
                toast(it)
            }
        }
    }

    /**
     * 快速提现: 切换到快速提现文案
     */
    fun fastFeeState() {
        // Each tier switches to its info text only if its rate is positive; both flags are false
        // before config arrives, so this does nothing then.
        if (isShowFastFeeInfo) {
            liveFastFeeInfoVisible.setValue(View.VISIBLE)
            liveFastFee01Visible.setValue(View.GONE)
        }
        if (isShowOrdinaryFeeInfo) {
            liveOrdinaryFeeInfoVisible.setValue(View.VISIBLE)
            liveOrdinaryFee01Visible.setValue(View.GONE)
        }
    }

    /**
     * 普通提现: 切换到普通提现文案
     */
    fun ordinaryFeeState() {
        // Reverse of fastFeeState: tiers with a positive rate get their 01 text back and their
        // info text hidden.
        if (isShowOrdinaryFeeInfo) {  //普通可见存在
            liveOrdinaryFee01Visible.setValue(View.VISIBLE)
            liveOrdinaryFeeInfoVisible.setValue(View.GONE)
        }
        if (isShowFastFeeInfo) {  //快速可见存在
            liveFastFeeInfoVisible.setValue(View.GONE)
            liveFastFee01Visible.setValue(View.VISIBLE)
        }
    }
}
