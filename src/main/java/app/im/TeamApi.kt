/*
 * Team account calls that return Balance models: a paged, coin-filtered history, the balance, a
 * transfer and the home summary.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.SingleList
import lxtx.im.model.Balance

/**
 * 团队账户接口, the same calls as YuEBaoApi under api/v1/team/.
 * @see YuEBaoApi
 */
interface TeamApi {

    /**
     * 交易记录
     */
    @Post("api/v1/team/payment/detail")
    fun getPaymentDetailsList(
        @Query("type") type: Int,
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("coinId") coinId: String
    ): Observable<SingleList<Balance>>

    @Post("api/v1/team/left/amount")
    fun getBalance(@Query("coinId") coinId: String, @Query("type") type: Int): Observable<Balance>

    /**
     * The Kotlin name password is sent as payPassword; amount and fee stay strings, and type is an
     * Int.
     */
    @Post("api/v1/team/amount/transfer")
    fun transfer(
        @Query("amount") amount: String,
        @Query("coinId") coinId: String,
        @Query("type") type: Int,
        @Query("payPassword") password: String,
        @Query("fee") fee: String
    ): Observable<Balance>

    /**
     * coinId is nullable, so the summary can be requested without a coin.
     */
    @Post("api/v1/team/index")
    fun getHomeData(@Query("coinId") coinId: String?): Observable<Balance>
}
