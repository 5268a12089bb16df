/*
 * Serializable merchant recharge request. All eleven fields are text that starts empty, and none
 * of them is nullable.
 */
package lxtx.im.model.wallet

import java.io.Serializable

/**
 * A merchant's recharge request handed over as JSON; merchant is the name shown, merchantId the
 * id sent. transferId is filled in once the recharge is created.
 */
class SecretChargeData : Serializable {
    var merchantId = ""
    var merchant = ""
    var coinName = ""
    var amount = ""
    var openId = ""
    var appId = ""
    var remark = ""
    var outTradeNo = ""
    var accessToken = ""
    var notifyUrl = ""
    var transferId = ""
}
