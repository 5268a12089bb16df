/*
 * Plain holder of a withdrawal or rebate; rebateType starts at 0, so an unset notice reads as a
 * coin rebate.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * A withdrawal or rebate notice (actions 310 to 314, 436). rebateType 0 pays the rebate in coin,
 * 1 in cash.
 */
class WithdrawalsMessage : ChatMessage() {
    var account = ""
    var amount = ""
    var totalMoney = ""
    var fee = ""
    var coinName = ""
    var icoUrl = ""
    var remarks = ""
    var createTime = ""
    var updateTime = ""
    var rebateAmount = ""
    var rebateType = 0
}
