/*
 * Builds the item lists for three screens of a card application form and publishes each list
 * through liveData, where every init call replaces the previous list. Each screen chains private
 * add-helpers that create one typed item, configure it through a lambda and append it in order.
 * The same key constants tag items and name the fields sent by the submit calls. Network calls go
 * through NET_BACK_CARD, and their results are bound into the Live fields, with liveCard shared by
 * checkSms and pay. A clickable span in the first screen's hint text reports clicks by writing a
 * route into liveService.
 */
package bankcard.impl.design.repo

import android.support.annotation.StringRes
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import bankcard.impl.R
import bankcard.impl.locator.ApplyRequests
import bankcard.impl.locator.NET_BACK_CARD
import bankcard.impl.model.ApplyStep
import bankcard.impl.model.ApplyStepInfo
import bankcard.impl.model.applystep.ApplyButton
import bankcard.impl.model.applystep.ApplyInfo
import bankcard.impl.model.applystep.ApplyInput
import bankcard.impl.model.applystep.ApplySelect
import bankcard.impl.model.applystep.ApplySex
import bankcard.impl.model.applystep.ApplySms
import bankcard.impl.model.applystep.ApplyText
import bankcard.impl.model.applystep.ApplyTitle
import bankcard.impl.model.applystep.IApply
import bankcard.impl.model.applystep.LetterInputFilter
import bankcard.impl.model.applystep.NumberInputFilter
import app.net.toLive
import lib.chat.model.Code
import app.live.ActionLive
import app.live.Live
import vector.fit.DensityConverter
import vector.util.Res

class ApplyStepRepo {
    /**
     * Assigned a fresh list by initBase, initDetail and initInfo, so observers see one screen's
     * items at a time, never a merge.
     */
    val liveData = Live<MutableList<IApply>>()
    /**
     * Written only by the clickable span built in builder(); the value is the route from
     * ApplyRequests.route().
     */
    val liveService = Live<String>()
    /**
     * Fed by both checkSms and pay, so an observer on this field cannot tell from the field alone
     * which of the two calls produced a Code.
     */
    val liveCard = Live<Code>()
    val liveResult = Live<Code>()
    val liveSendSms = Live<Code>()

    companion object {
        // 请求数据key
        const val NEXT = "next"
        const val NAME = "name"
        const val FAMILY_NAME_EN = "family_name_en"
        const val NAME_EN = "name_en"
        const val COUNTRY_PHONE = "country_phone"
        const val PHONE = "phone"
        const val EMAIL = "email"
        const val BIRTHDAY = "birthday"
        const val COUNTRY_BIRTH = "country_birth"
        const val SEX = "sex"
        const val PASSPORT = "passport"
        const val COUNTRY_ADDRESS = "country_address"
        const val PROVINCE = "province"
        const val CITY = "city"
        const val ADDRESS = "address"
        const val POST_CODE = "post_code"
        const val FEE = "fee"

        const val SMS = "sms"

        const val SMS_GET_TIME = 60L
    }

    /**
     * The list order matches the order of the add calls below, because each helper appends to the
     * same list and returns it.
     */
    fun initBase() {
        liveData.value = ArrayList<IApply>()
            .addTitle {
                title(getString(R.string.bank_card_apply_base_info))
            }.addInput {
                index(NAME)
                title(getString(R.string.bank_card_apply_name))
                hint(getString(R.string.bank_card_apply_name_input))
            }.addInput {
                index(FAMILY_NAME_EN)
                title(getString(R.string.bank_card_apply_family_name_en))
                hint(getString(R.string.bank_card_apply_family_name_en_input))
                // Both English-name inputs get a LetterInputFilter, while the NAME input above has
                // no filter at all.
                filter(LetterInputFilter())
            }.addInput {
                index(NAME_EN)
                title(getString(R.string.bank_card_apply_name_en))
                hint(getString(R.string.bank_card_apply_name_en_input))
                filter(LetterInputFilter())
            }.addSelect {
                index(COUNTRY_PHONE)
                title(getString(R.string.bank_card_apply_country))
                hint(getString(R.string.bank_card_apply_country_phone_select))
            }.addInput {
                index(PHONE)
                title(getString(R.string.bank_card_apply_phone))
                hint(getString(R.string.bank_card_apply_phone_input))
                filter(NumberInputFilter())
            }.addText {
                // builder() makes a new span each time it is called, and that span holds this
                // repo, so a click on this text writes into this instance's liveService.
                text(builder())
                bottom(DensityConverter.dp(25))
                color(R.color.text_content)
            }.addButton {
                index(NEXT)
                text(getString(R.string.bank_card_apply_next))
                bottom(DensityConverter.dp(8))
                height(DensityConverter.dp(25))
            }
    }

    /**
     * Shown after the base screen, which uses the same keys; the FEE text and the final NEXT
     * button end the list.
     */
    fun initDetail() {
        liveData.value = ArrayList<IApply>()
            .addTitle {
                title(getString(R.string.bank_card_apply_person))
                bottom(DensityConverter.dp(10))
            }.addInput {
                index(EMAIL)
                title(getString(R.string.bank_card_apply_email))
                hint(getString(R.string.bank_card_apply_email_input))
            }.addSelect {
                index(BIRTHDAY)
                title(getString(R.string.bank_card_apply_date_birth))
                hint(getString(R.string.bank_card_apply_date_birth_select))
            }.addSelect {
                index(COUNTRY_BIRTH)
                title(getString(R.string.bank_card_apply_country_birth))
                hint(getString(R.string.bank_card_apply_country_select))
            }.addSex {
                index(SEX)
                title(getString(R.string.bank_card_apply_sex))
                // The default sex is set twice, as the selection 1 and as the key string "1", and
                // the two stay in step only because both get 1 here.
                select(1)
                key(1.toString())
            }.addTitle {
                title(getString(R.string.bank_card_apply_house))
                bottom(DensityConverter.dp(20))
            }.addSelect {
                index(COUNTRY_ADDRESS)
                title(getString(R.string.bank_card_apply_house_country))
                hint(getString(R.string.bank_card_apply_country_select))
            }.addSelect {
                index(PROVINCE)
                title(getString(R.string.bank_card_apply_house_province))
                hint(getString(R.string.bank_card_apply_house_province_select))
            }.addInput {
                index(CITY)
                title(getString(R.string.bank_card_apply_house_city))
                hint(getString(R.string.bank_card_apply_house_city_input))
            }.addInput {
                index(ADDRESS)
                title(getString(R.string.bank_card_apply_house_address))
                hint(getString(R.string.bank_card_apply_house_address_input))
            }.addInput {
                index(POST_CODE)
                title(getString(R.string.bank_card_apply_house_post_code))
                hint(getString(R.string.bank_card_apply_house_post_code_input))
                filter(NumberInputFilter())
            }.addText {
                text(getString(R.string.bank_card_apply_house_hint))
                bottom(DensityConverter.dp(8))
                color(R.color.bank_card_color_a1a6bb)
            }.addText {
                // Unlike the grey hint just above, this text item carries an index, FEE, the same
                // name as the fee field that uploadInfo sends.
                index(FEE)
                text(getString(R.string.bank_card_apply_need_pay))
                bottom(DensityConverter.dp(25))
                color(R.color.text_content)
            }.addButton {
                index(NEXT)
                text(getString(R.string.bank_card_apply_next))
                bottom(DensityConverter.dp(8))
                height(DensityConverter.dp(25))
            }
    }

    /**
     * COUNTRY_PHONE and PHONE come back as read-only info items, with orgHint reusing the title
     * strings from the base screen's select and input.
     */
    fun initInfo() {
        liveData.value = ArrayList<IApply>()
            .addInfo {
                index(COUNTRY_PHONE)
                orgHint(getString(R.string.bank_card_apply_country))
            }.addInfo {
                index(PHONE)
                orgHint(getString(R.string.bank_card_apply_phone))
            }.addSms {
                index(SMS)
                title(getString(R.string.bank_card_apply_sms))
                hint(getString(R.string.bank_card_apply_sms_input))
                noSms(getString(R.string.bank_card_apply_sms_get))
                // isClick(true) starts the SMS item with its request action enabled.
                isClick(true)
                filter(NumberInputFilter())
            }.addButton {
                index(NEXT)
                text(getString(R.string.bank_card_apply_next))
                bottom(DensityConverter.dp(10))
                height(DensityConverter.dp(25))
                isMarginBetween(true)
            }
    }

    /**
     * The call result is bound into liveSendSms, and the returned ActionLive belongs to that call.
     */
    fun sendSms(): ActionLive<Code> = liveSendSms.bind(NET_BACK_CARD.sendSms().toLive())

    /**
     * code may be null and is passed through unchanged to checkSms.
     */
    fun checkSms(code: String?): ActionLive<Code> = liveCard.bind(NET_BACK_CARD.checkSms(code).toLive())

    /**
     * Sends the step type and the base-screen fields plus the SMS code by position, so the
     * argument order must match the submit signature. The result goes to liveCard, the same field
     * checkSms uses.
     */
    fun pay(
        step: ApplyStep,
        info: ApplyStepInfo
    ): ActionLive<Code> = liveCard.bind(
        NET_BACK_CARD.submit(
            step.type,
            info.name, info.familyNameEn, info.nameEn, info.countryPhone, info.phone, info.sms
        ).toLive()
    )

    /**
     * Sends the detail fields as named arguments, so unnamed submit parameters keep their
     * defaults. The values come from info, not from the item list, and the result goes to
     * liveResult.
     */
    fun uploadInfo(
        step: ApplyStep,
        info: ApplyStepInfo
    ): ActionLive<Code> = liveResult.bind(
        NET_BACK_CARD.submit(
            step.type,
            email = info.email, birthday = info.birthday, countryBirth = info.countryBirth,
            sex = info.sex, passport = info.passport, countryAddress = info.countryAddress,
            province = info.province, city = info.city, address = info.address,
            postCode = info.postCode, fee = info.fee, payPassword = info.payPassword
        ).toLive()
    )

    /**
     * All eight add-helpers follow this pattern: create a new item, run the configuration lambda
     * on it with apply, append it and return the same list so the calls can chain.
     */
    private fun MutableList<IApply>.addInfo(block: ApplyInfo.() -> Unit): MutableList<IApply> {
        this.add(
            ApplyInfo().apply(block)
        )
        return this
    }

    private fun MutableList<IApply>.addTitle(block: ApplyTitle.() -> Unit): MutableList<IApply> {
        this.add(
            ApplyTitle().apply(block)
        )
        return this
    }

    private fun MutableList<IApply>.addInput(block: ApplyInput.() -> Unit): MutableList<IApply> {
        this.add(
            ApplyInput().apply(block)
        )
        return this
    }

    private fun MutableList<IApply>.addSelect(block: ApplySelect.() -> Unit): MutableList<IApply> {
        this.add(
            ApplySelect().apply(block)
        )
        return this
    }

    private fun MutableList<IApply>.addSms(block: ApplySms.() -> Unit): MutableList<IApply> {
        this.add(
            ApplySms().apply(block)
        )
        return this
    }

    private fun MutableList<IApply>.addSex(block: ApplySex.() -> Unit): MutableList<IApply> {
        this.add(
            ApplySex().apply(block)
        )
        return this
    }

    private fun MutableList<IApply>.addButton(block: ApplyButton.() -> Unit): MutableList<IApply> {
        this.add(
            ApplyButton().apply(block)
        )
        return this
    }

    private fun MutableList<IApply>.addText(block: ApplyText.() -> Unit): MutableList<IApply> {
        this.add(
            ApplyText().apply(block)
        )
        return this
    }

    // Hint text whose 《...》 part opens the service terms when clicked
    private fun builder(): SpannableStringBuilder {
        // The text must contain 《 followed later by 》. If 《 is missing, firstI is -1, and setSpan
        // rejects a negative start.
        val str = getString(R.string.bank_card_apply_next_hint)

        val firstI = str.indexOf("《")
        // The +1 moves past the closing bracket, so the span covers both brackets. Example: with 《
        // at index 6 and 》 at 8, the span runs from 6 to 9, exclusive of 9.
        val secondI = str.indexOf("》") + 1

        val spanStr = SpannableString(str).apply {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // The span performs no navigation itself. It only writes the route into
                        // liveService for an observer to act on.
                        liveService.value = ApplyRequests.route()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // This replaces the default link look with the remind colour and no
                        // underline.
                        ds.color = Res.getColor(R.color.bank_card_color_remind)
                        ds.isUnderlineText = false
                    }
                }, firstI, secondI, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // The spannable is wrapped in a builder so the caller receives a SpannableStringBuilder
        // that still carries the clickable span.
        return SpannableStringBuilder()
            .append(spanStr)
    }

    /**
     * Every label in this repo is read through Res.getString with a string resource id.
     */
    private fun getString(@StringRes id: Int): String = Res.getString(id)
}
