/*
 * Chooses the map type for the GMT interceptor: Baidu when the region's phone code is 86,
 * otherwise Google. It first asks the common service, found through the router, for the current
 * country code and hands the result to the callback through the owner-scoped success handler. If
 * the service is missing or the lookup fails, the choice falls back to the length of the stored
 * user's phone number.
 */
package exchange.impl.interceptor

import android.arch.lifecycle.LifecycleOwner
import android.text.TextUtils
import exchange.impl.PhoneCode
import im.map.MapType
import im.map.interceptor.GMTInterceptor
import lib.chat.CommonService2
import inject.annotation.route.Router
import app.live.onError
import app.live.onSuccess

class AreaCodeInterceptor : GMTInterceptor {
    override fun doForDetermineMapType(owner: LifecycleOwner, antion: (mapType: MapType) -> Unit) {
        val commonApi = Router.navigation("/common/service/api") as CommonService2?
        if (commonApi != null) {
            commonApi.getCurrentCountryCode(null, null).onSuccess(owner) { countryCode ->
                antion.invoke(
                    if (TextUtils.equals(
                            countryCode.phoneCode,
                            PhoneCode.CODE_CHINA
                        )
                    ) MapType.BAI_DU else MapType.GOOGLE
                )
            }.onError {
                // A failed country lookup uses the phone-number rule instead of giving no answer.
                setAppMapTypeOfAreaCode(antion)
            }
        } else {
            setAppMapTypeOfAreaCode(antion)
        }
    }

    /**
     * 获取不到当前区域的情况下 使用手机号码对应区域
     */
    private fun setAppMapTypeOfAreaCode(antion: (mapType: MapType) -> Unit) {
        val commonApi = Router.navigation("/common/service/api") as CommonService2?
        val telephone = commonApi?.getUser()?.telephone //手机号码
        // Only an 11-digit number picks Baidu; a 10-digit number, a missing user or a missing
        // service all give Google.
        val isCHINA = commonApi != null && telephone?.length == 11
        antion.invoke(if (isCHINA) MapType.BAI_DU else MapType.GOOGLE)
    }
}
