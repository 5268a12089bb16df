/*
 * Parses a JSON charge request, passes its fields to the recharge repo and toasts errors. Once
 * init runs, each result on rechargeLive is paired with the last parsed request and posted to
 * livePay, so the pairing relies on toReCharge setting that request first.
 */
package lxtx.im.design.viewModel

import lxtx.im.design.repo.wallet.RechargeRepo
import lxtx.im.model.wallet.RechargeData
import lxtx.im.model.wallet.SecretChargeData
import app.im.util.MessageUtil
import app.live.ActionLive
import app.live.execute
import app.live.Live
import lib.chat.ext.toast
import vector.design.viewModel.WebViewModelEx

class AuthenticationViewModel : WebViewModelEx() {
    private val repo = RechargeRepo()
    val rechargeLive = repo.liveCharge
    val livePay = Live<Pair<SecretChargeData, String>>()
    /**
     * Latest parsed request; null until toReCharge runs, and results observed while it is null are
     * dropped.
     */
    private var chargeData: SecretChargeData? = null
    override fun init() {
        super.init()
        // Pairs the pending charge request with the transfer id of each recharge result
        rechargeLive.observe {
            chargeData?.let { chargeData ->
                livePay.value=chargeData to it.transferId
            }
        }
    }

    fun toReCharge(rechargeData: String): ActionLive<RechargeData> {
        chargeData = MessageUtil.gson.fromJson(rechargeData, SecretChargeData::class.java)
        val res = repo.reCharge(
            chargeData?.merchantId,
            chargeData?.coinName,
            chargeData?.amount,
            chargeData?.openId,
            chargeData?.appId,
            chargeData?.remark,
            chargeData?.outTradeNo,
            chargeData?.accessToken,
            chargeData?.notifyUrl
        )
        // Returns the same ActionLive so callers can also observe it.
        res.execute(onError = { toast(it) })
        return res
    }

}
