/*
 * Tracks which page of the login/register pager is shown and announces tab and page changes
 * through the Live fields. onPageSelected turns a pager position into a LoginType tab and an
 * OtherFragType page, comparing each with the last one stored. login and register jump straight to
 * a tab. requestCountryCode fills liveCode.
 */
package lxtx.im.design.viewModel.login

import app.net.ELive
import app.live.Live
import app.live.onError
import app.live.success
import lib.chat.ext.toast
import lib.chat.model.CountryCode
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.CountryCodeRepo
import vector.analytics.ActivityLogger

class LoginOtherViewModel : BaseViewModel() {

    val repo = CountryCodeRepo()

    /**
     * Last LoginType announced. It is null until the first page selection or a login/register
     * call, so the first selection always posts.
     */
    private var prevPosition: LoginType? = null
    /**
     * Last page seen by onPageSelected. It starts at LOGIN_PWD, so selecting position 0 first
     * changes nothing here.
     */
    private var preIndex: OtherFragType = OtherFragType.LOGIN_PWD

    //发送登录注册界面切换
    val liveSelect = Live<LoginType>()
    //发送上次登录注册界面
    val livePrev = Live<LoginType>()
    //发送切换登录界面
    val liveCurrPosition = Live<Pair<Int, Boolean>>()
    //发送登录界面切换
    val liveSyncPosition = Live<Pair<Int?, Int>>()
    //发送返回登录界面
    val liveSetFrom = Live<OtherFragType>()
    //界面同步
    val liveAnim = Live<Int>()

    val liveCode = Live<CountryCode>()

    fun onPageSelected(position: Int) {
        // Indexes values() by position, so pager positions must follow the enum's declaration
        // order, and an out-of-range position throws. For example, FORGET_PWD maps to LOGIN.
        val tabIndex: LoginType? = when (OtherFragType.values()[position]) {
            OtherFragType.LOGIN_PWD -> LoginType.LOGIN
            OtherFragType.LOGIN_PHONE -> LoginType.LOGIN
            OtherFragType.FORGET_PWD -> LoginType.LOGIN
            OtherFragType.REGISTER -> LoginType.REGISTER
            OtherFragType.EDIT_INFO -> LoginType.REGISTER
        }
        // Only a change of tab is posted. livePrev then carries the old tab, which is null on the
        // first change.
        if (tabIndex != prevPosition) {
            liveSelect.postValue(tabIndex)
            livePrev.postValue(prevPosition)
            prevPosition = tabIndex
        }
        val item = OtherFragType.values()[position]
        if (item != preIndex) {
            // A move between two of the three login pages, such as LOGIN_PWD to FORGET_PWD,
            // publishes the old and new ordinals.
            if ((item == OtherFragType.LOGIN_PWD || item == OtherFragType.LOGIN_PHONE || item == OtherFragType.FORGET_PWD)
                       && (preIndex == OtherFragType.LOGIN_PWD || preIndex == OtherFragType.LOGIN_PHONE || preIndex == OtherFragType.FORGET_PWD)) {
                liveSyncPosition.value = preIndex.ordinal to item.ordinal
            }
            // On entering EDIT_INFO, records which of LOGIN_PWD, LOGIN_PHONE or REGISTER it came
            // from. From FORGET_PWD nothing is sent.
            if (item == OtherFragType.EDIT_INFO) {
                when (preIndex) {
                    OtherFragType.LOGIN_PWD -> {
                        liveSetFrom.value = OtherFragType.LOGIN_PWD
                    }
                    OtherFragType.LOGIN_PHONE -> {
                        liveSetFrom.value = OtherFragType.LOGIN_PHONE
                    }
                    OtherFragType.REGISTER -> {
                        liveSetFrom.value = OtherFragType.REGISTER
                    }
                    else -> {
                    }
                }
            }
            preIndex = item
        }
    }

    /**
     * Updating prevPosition first stops a later onPageSelected on the same tab from posting
     * liveSelect again.
     */
    fun login() {
        val type = LoginType.LOGIN
        prevPosition = type
        liveAnim.value = type.ordinal
        liveCurrPosition.value = OtherFragType.LOGIN_PWD.ordinal to false
        liveSelect.value = type
    }

    fun register() {
        ActivityLogger.log("SMS login_registered")
        val type = LoginType.REGISTER
        prevPosition = type
        liveAnim.value = type.ordinal
        liveCurrPosition.value = OtherFragType.REGISTER.ordinal to false
        liveSelect.value = type
    }


    /**
     * Returns the repository's ELive after attaching handlers: a success stores the code in
     * liveCode, and an error shows a toast.
     */
    fun requestCountryCode(longitude: String? = null, latitude: String? = null) : ELive<CountryCode> {
        return repo.getCurrentCountryCode(longitude, latitude).apply {
            success {
                liveCode.value = it
            }.onError(block = {
                this@LoginOtherViewModel.toast(it)
            })
        }
    }

}
