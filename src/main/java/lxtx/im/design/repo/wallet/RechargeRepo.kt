package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.location.PasswordEncoder
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.wallet.PayData
import lxtx.im.model.wallet.RechargeData

class RechargeRepo {
    val liveCharge = Live<RechargeData>()
    val livePayData= Live<PayData>()
    val livePay= Live<Code>()


    /**
     * 充值
     *
     * @param merchantId 商户id
     * @param coinName  充值币种
     * @param amount 数量
     * @param openId  用户微信openid
     * @param appId  商户公众号id
     * @param remark 备注
     * @param outTradeNo  用户订单号
     * @param accessToken 用户登录凭证
     * @param notifyUrl  通知地址
     */
    fun reCharge(merchantId:String?, coinName:String?, amount:String?, openId:String?, appId:String?,
                 remark:String?, outTradeNo:String?, accessToken:String?, notifyUrl:String?):ActionLive<RechargeData> {
        // All nine arguments, nulls included, go to WalletApi.reCharge unchanged and in the
        // declared order.
        val call = NetClients.NET2.create(WalletApi::class)
                .reCharge(merchantId,coinName,amount,openId,appId,remark,outTradeNo,accessToken,notifyUrl)
        // Each recharge result is published to liveCharge for observers of this repo.
        return liveCharge.execute(call.toLive())
    }

    /**
     * 支付
     *
     * @param payPassword 支付密码，编码后提交
     */
    fun toPay(account:String,  transfeId:String,  payPassword:String?):ActionLive<PayData>{
        // The payment password is encoded before the request is built, so the raw value given to
        // toPay is never passed to WalletApi; a null payPassword goes to the encoder as is.
        val password = PasswordEncoder.encode(payPassword)
          val call = NetClients.NET2.create(WalletApi::class)
                  .toPay(account,transfeId,password)
         return livePayData.execute(call.toLive())

    }

    /**
     * 支付订单
     *
     * @param orderId  订单id
     * @param psw 密码
     */
    fun payOrder(orderId:String?,psw:String):ActionLive<Code>{
           val call = NetClients.NET2.create(WalletApi::class)
                   .payOrder(orderId,psw)
         return livePay.execute(call.toLive())

    }

}
