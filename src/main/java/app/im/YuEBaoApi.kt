package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query

import io.reactivex.Observable

import lib.chat.model.SingleList

import lxtx.im.model.Balance
import lxtx.im.model.yuebao.AgentRebate
import lxtx.im.model.yuebao.InvitationInfo

/**
 * 余额宝接口
 */
interface YuEBaoApi {
    /**
     * 余额宝交易记录
     * @param type 账户类型：1收益账户，2本金账户，3现货钱包
     */
    @Post("api/v1/yeb/payment/detail")
    fun getPaymentDetailsList(@Query("type") type: Int, @Query("current") current: Int
                              , @Query("size") size: Int, @Query("coinId") coinId: String): Observable<SingleList<Balance>>

    /**
     * 交易记录收益详情
     */
    @Post("api/v1/yeb/earnings/detail")
    fun getEarningsDetails(@Query("current") current: Int, @Query("size") size: Int, @Query("coinId") coinId: String): Observable<Balance>

    /**
     * 余额宝首页
     */
    @Post("api/v1/yeb/index")
    fun getHomeData(@Query("coinId") coinId: String?): Observable<Balance>

    /**
     * 本金或收益余额查询
     * @param coinId 币种ID
     * @param type 账户类型：1收益账户，2本金账户
     */
    @Post("api/v1/yeb/left/amount")
    fun getBalance(@Query("coinId") coinId: String, @Query("type") type: Int): Observable<Balance>

    /**
     * 邀请列表
     */
    @Post("api/v1/yeb/invitation/details")
    fun getInviteList(@Query("coinId") coinId: String, @Query("current") current: Int, @Query("size") size: Int): Observable<SingleList<InvitationInfo>>

    /**
     * 转入或转出
     * @param fee 手续费
     */
    @Post("api/v1/yeb/amount/transfer")
    fun transfer(@Query("amount") amount: String, @Query("coinId") coinId: String, @Query("type") type: Int
                 , @Query("payPassword") password: String, @Query("fee") fee: String): Observable<Balance>

    /**
     * 七日年化利率
     */
    @Post("api/v1/yeb/sevenday/annualized/rate")
    fun getAnnualizedRate(@Query("current") current: Int, @Query("size") size: Int
                          , @Query("coinId") coinId: String): Observable<Balance>

    /**
     * 代理返佣开关
     */
    @Post("api/v1/yeb/rakeBack/show")
    fun getAgentRebateInfo(@Query("coinId") coinId: String): Observable<AgentRebate>

    /**
     * 每万份收益
     */
    @Post("api/v1/yeb/earnings/ten/thousand")
    fun getThousandEarnings(@Query("current") current: Int, @Query("size") size: Int,
                            @Query("coinId") coinId: String): Observable<Balance>
}
