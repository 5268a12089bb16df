package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query

import io.reactivex.Observable

import lib.chat.model.CountryCode

import lxtx.im.model.Countries

/**
 * 国家地区接口
 */
interface CountryApi {
    /**
     * 获取国家地区信息
     */
    @Post("api/v1/user/global/code")
    fun getCountryCode(@Query("version") version: String): Observable<Countries>

    /**
     * 获取当前国家地区信息
     * @param longitude 经度
     * @param latitude 纬度
     */
    @Post("api/v1/user/current/global/code")
    fun getCurrentCountryCode(longitude: String?, latitude: String?): Observable<CountryCode>
}
