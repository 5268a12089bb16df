/*
 * Builds the add or edit form for pay way type 7, placing a header with a phone field and country
 * picker above the base form. The header and activity share the view model's country name, phone
 * code text and codes. The local country seeds them, a stored pay way overrides them when
 * actionType is 1, and each country code event replaces them. Submit sends the phone number,
 * images and codes to savePayWay.
 */
package exchange.impl.design.ui.activity

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import chat.export.LanguageService

import vector.ext.ui.onClick
import common.view.ext.onSingleClick
import common.view.ext.onTextChange
import common.view.inflateLayout

import inject.annotation.route.Router

import exchange.impl.R
import exchange.impl.design.viewModel.AddPayWayByPalViewModel

import inject.annotation.creator.Creator

import lib.chat.util.CountryManager

import app.live.bindText
import app.live.subscribeNext

@Creator
class AddPayWayByHuiOneActivity : BasePayWayActivity<AddPayWayByPalViewModel>() {

    /**
     * Lazy, so the header is built on first access at addHeaderView, after super.setViews has run.
     */
    private val headerView by lazy {
        HeaderView(this)
    }

    /**
     * Runs on every phone text change. The flag is true only when the phone field has text and at
     * least one image exists, so an empty field with images gives false.
     */
    override fun checkBtnEnable() {
        vm.btnEnable.set(headerView.account.isNotEmpty() && vm.imageList.isNotEmpty())
    }

    override fun setViews() {
        super.setViews()
        setPayWayType(7.toString())

        // First access creates the header, whose init applies the local country. The edit branch
        // below then overwrites those values, so stored data wins.
        addHeaderView(headerView)
        if (actionType == 1) {
            headerView.account = mPayWayInfo?.telephone ?: ""
            // Country fields are replaced only when both stored codes are non-empty. Otherwise the
            // local country defaults stay.
            mPayWayInfo?.let { payWayInfo ->
                if (payWayInfo.countryCode != "" && payWayInfo.phoneCode != "") {
                    vm.countryCode = payWayInfo.countryCode
                    vm.phoneCode = payWayInfo.phoneCode
                    // Resolve the country name from the country code through the language service
                    val simpleCountryDetails = (Router.instance
                            .navigation("/chat/language_chinese") as LanguageService?)
                            ?.getCountryInfo(vm.countryCode)
                    // If the service is unavailable or knows no such code, the raw country code is
                    // shown as the name.
                    if (simpleCountryDetails != null) {
                        vm.countryName.set(simpleCountryDetails.name)
                    } else {
                        vm.countryName.set(payWayInfo.countryCode)
                    }
                    // The display text gets a leading space and plus, so phone code 86 shows "
                    // +86".
                    vm.phoneCodeText
                            .set(" +${payWayInfo.phoneCode}")
                }
            }
        }

        tvSubmit?.let {
            it.onClick {
                // Saves as type 7 with the phone field as account, the current images and the
                // chosen codes. The other positional arguments are fixed literals.
                savePayWay(
                        7.toString(),
                        "",
                        "1",
                        "",
                        "",
                        vm.imageList,
                        null,
                        "",
                        headerView.account,
                        countryCode = vm.countryCode,
                        phoneCode = vm.phoneCode
                )
            }
        }
    }

    /**
     * Inner so it can reach the activity's vm and checkBtnEnable.
     */
    inner class HeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        /**
         * These getters look up the view on every access rather than caching it.
         */
        private val etPhone get() = findViewById<EditText>(R.id.pay_way_et_phone)

        private val llPhoneCode get() = findViewById<LinearLayout>(R.id.pay_way_ll_country_code)
        private val tvPhoneCode get() = findViewById<TextView>(R.id.pay_way_tv_phone_code)

        private val tvCountryCode get() = findViewById<TextView>(R.id.pay_way_tv_country_code)

        init {
            inflateLayout(
                    this@AddPayWayByHuiOneActivity,
                    R.layout.layout_pay_way_huione_head,
                    this@HeaderView,
                    true
            )
            // Must follow inflation, because the getters find views inside the inflated layout.
            setViews()
        }

        fun setViews() {
            etPhone.onTextChange {
                checkBtnEnable()
            }

            tvPhoneCode.bindText(vm.phoneCodeText)
            tvCountryCode.bindText(vm.countryName)

            // Opens the country code route for a result with request code 200.
            llPhoneCode.onSingleClick {
                Router.instance.build("/user/country_code").navigation(
                        this@AddPayWayByHuiOneActivity,
                        200
                )
            }

            CountryManager.instance.localCountry?.let { country ->
                vm.countryName.set(country.name)
                vm.phoneCodeText
                        .set(" +${country.phoneCode}")
                vm.countryCode = country.countryCode
                vm.phoneCode = country.phoneCode
            }

            // Each emitted selection replaces the name, display text and both codes, so the latest
            // choice is what savePayWay sends.
            vm.countryCodeEvent.subscribeNext { countryPhone ->
                vm.countryName.set(countryPhone.name)
                vm.phoneCodeText
                        .set(" +${countryPhone.phoneCode}")
                vm.countryCode = countryPhone.countryCode
                vm.phoneCode = countryPhone.phoneCode
            }

        }

        var account: String
            get() = etPhone.text.toString()
            set(value: String) {
                etPhone.setText(value)
            }
    }
}
