/*
 * Runs a wallet payment that starts from a link. formIntent reads the "pay" query parameter from
 * the launching Intent, AES-decrypts it, parses the JSON into OtherPayInfo, calls sign() on it and
 * publishes it on liveInfo. Payment calls go through RechargeRepo. payOrder pays whatever id
 * liveOrderId holds at call time, so that id must be set before it is called.
 */
package lxtx.im.design.viewModel.wallet

import android.content.Intent
import lib.chat.crypto.AesHelper
import lib.chat.ext.toast
import lib.chat.location.PasswordEncoder
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import lib.stats.bug.StatsBug
import lib.yx.attachment.GsonUtil
import app.live.ActionLive
import app.live.Live
import lxtx.im.design.repo.wallet.RechargeRepo
import lxtx.im.model.wallet.OtherPayInfo
import lxtx.im.model.wallet.PayData

class OtherPayViewModel() : BaseViewModel() {

    private val payRepo = RechargeRepo()
    val livePay = payRepo.livePay
    val livePayData = payRepo.livePayData
    val liveOrderId = Live<String>()

    val liveInfo = Live<OtherPayInfo>()


    /**
     * The raw password is run through PasswordEncoder before it reaches the repo, and the order id
     * may be null if liveOrderId was never set.
     */
    fun payOrder(psw: String?): ActionLive<Code> {
        return payRepo.payOrder(orderId = liveOrderId.value,
            psw = PasswordEncoder.encode(psw))
    }

    fun toPay(account: String, transfeId: String, payPassword: String?): ActionLive<PayData> {
        val liveData =
            payRepo.toPay(account, transfeId, payPassword)
        // Errors show up as a toast here, and the same ActionLive is returned so the caller can
        // still observe success.
        liveData.observeError {
            toast(it)
        }
        return liveData
    }

    fun formIntent(intent: Intent?) {
        val uri = intent?.data ?: return
        for (name in uri.queryParameterNames) {
            // Only the "pay" parameter matters, and the loop breaks after handling it whether or
            // not parsing succeeded.
            if (name != "pay") continue
            val value = uri.getQueryParameter("pay") ?: continue
            val dencrypt = AesHelper.decrypt(value, KEY, IV)
            // If the decrypted text fails to parse or sign() throws, the error is logged and
            // liveInfo keeps its previous value.
            try {
                val decode = GsonUtil.getGson().fromJson(dencrypt, OtherPayInfo::class.java)
                decode.sign()
                liveInfo.value = decode
            } catch (e: Exception) {
                StatsBug.log(e)
            }
            break
        }
    }

    private companion object {
        const val ORDER_INFO = "pay"

        // AES key and IV used to decrypt the "pay" query parameter
        val KEY = "AES_KEY_16_BYTES".toByteArray()
        val IV = "AES_IV_16_BYTES_".toByteArray()
    }
}
