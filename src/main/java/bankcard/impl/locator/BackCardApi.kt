/*
 * Declares the card endpoints as RxJava Observables. Each one is a POST whose arguments are bound
 * to the parameter names given in their @Query. The calls fall into four groups: the card and its
 * balance; the application with its SMS steps and step submits; the country and province lists
 * behind the address pickers; and recharge, withdrawal, bills and the PIN. Replies come back as
 * models, a SingleList of them, or a bare Code for calls that only report an outcome.
 */
package bankcard.impl.locator

import bankcard.impl.model.ApplyCardInfo
import bankcard.impl.model.ApplyHistory
import bankcard.impl.model.ApplyStepNetInfo
import bankcard.impl.model.BankCardBalance
import bankcard.impl.model.BankCardInfo
import bankcard.impl.model.BankCountryInfo
import bankcard.impl.model.BankProvinceInfo
import bankcard.impl.model.BillDetailItem
import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList

/**
 * 银行卡(开卡)接口, under api/v1/bankcard/. submit sends one step of the application form: the
 * first step its personal fields and the SMS code, the detail step the address fields; the other
 * arguments stay null and are left out.
 */
interface BackCardApi {

    /**
     * 我的卡信息
     */
    @Post("api/v1/bankcard/info")
    fun bankCardInfo(): Observable<BankCardInfo>

    /**
     * 可申请的卡
     */
    @Post("api/v1/bankcard/apply/cards")
    fun applyCards(): Observable<SingleList<ApplyCardInfo>>

    /**
     * 当前申请进度
     */
    @Post("api/v1/bankcard/apply/step")
    fun applyStepInfo(): Observable<ApplyStepNetInfo>

    /**
     * 申请记录
     */
    @Post("api/v1/bankcard/apply/history")
    fun applyHistory(): Observable<SingleList<ApplyHistory>>

    /**
     * Takes no phone argument; the request carries nothing about where the code is sent.
     */
    @Post("api/v1/bankcard/apply/sms/send")
    fun sendSms(): Observable<Code>

    /**
     * code is nullable, matching ApplyStepInfo.sms, which CardInfoFrag fills from the SMS row
     * before the check.
     */
    @Post("api/v1/bankcard/apply/sms/check")
    fun checkSms(@Query("code") code: String?): Observable<Code>

    /**
     * 提交申请资料
     * @param type 申请步骤
     */
    @Post("api/v1/bankcard/apply/submit")
    fun submit(
        @Query("type") type: Int,
        @Query("name") name: String? = null,
        @Query("familyNameEn") familyNameEn: String? = null,
        @Query("nameEn") nameEn: String? = null,
        @Query("countryPhone") countryPhone: String? = null,
        @Query("phone") phone: String? = null,
        @Query("sms") sms: String? = null,
        @Query("email") email: String? = null,
        @Query("birthday") birthday: String? = null,
        @Query("countryBirth") countryBirth: String? = null,
        @Query("sex") sex: String? = null,
        @Query("passport") passport: String? = null,
        @Query("countryAddress") countryAddress: String? = null,
        @Query("province") province: String? = null,
        @Query("city") city: String? = null,
        @Query("address") address: String? = null,
        @Query("postCode") postCode: String? = null,
        @Query("fee") fee: String? = null,
        @Query("payPassword") payPassword: String? = null
    ): Observable<Code>

    /**
     * 国家列表
     */
    @Post("api/v1/bankcard/country/list")
    fun allCountries(): Observable<SingleList<BankCountryInfo>>

    /**
     * 国家下的省份
     */
    @Post("api/v1/bankcard/province/list")
    fun allProvinces(@Query("countryId") countryId: String?): Observable<SingleList<BankProvinceInfo>>

    /**
     * 卡余额
     */
    @Post("api/v1/bankcard/balance")
    fun balance(@Query("cardId") cardId: String): Observable<BankCardBalance>

    /**
     * 卡充值或提现
     * @param type 充值或提现
     */
    @Post("api/v1/bankcard/rechargeOrWithdraw")
    fun rechargeOrWithdraw(
        @Query("amount") amount: String,
        @Query("cardId") cardId: String,
        @Query("payPassword") payPassword: String,
        @Query("type") type: Int
    ): Observable<Code>

    /**
     * 卡账单, one page at a time
     * @param type 0 all, 1 recharge, 2 withdraw
     * @param lastTime time of the last row already shown, 0 for the first page
     * @param searchMonth month to show, null for all
     */
    @Post("api/v1/bankcard/bill/list")
    fun billDetail(
        @Query("type") type: String,
        @Query("lastTime") lastTime: Long,
        @Query("searchMonth") searchMonth: Long?,
        @Query("page") page: Int
    ): Observable<SingleList<BillDetailItem>>

    /**
     * 设置卡的PIN
     * @param pin the PIN, encoded as pay passwords are
     */
    @Post("api/v1/bankcard/pin/set")
    fun setPin(@Query("pin") pin: String): Observable<Code>
}
