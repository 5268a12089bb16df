/*
 * Fetches a card's balance and submits recharge or withdrawal requests. Each operation publishes
 * its result through its own Live field.
 */
package bankcard.impl.design.repo

import bankcard.impl.model.BankCardBalance
import bankcard.impl.locator.NET_BACK_CARD
import lib.chat.model.Code
import app.live.ActionLive
import app.live.Live
import app.net.toLive

/**
 * desc: 充值与提现
 */
class RechargeOrWithdrawRepo {
    /**
     * The property balance and the function balance() share a name. Inside the function, balance
     * refers to this property.
     */
    val balance = Live<BankCardBalance>()
    val rechargeOrWithdraw = Live<Code>()

    /**
     * 用户银行卡余额
     *
     * @param cardId    用户银行卡id
     */
    fun balance(cardId: String): ActionLive<BankCardBalance> {
        return balance.execute(NET_BACK_CARD.balance(cardId).toLive())
    }

    // amount 金额
    // cardId 银行卡ID
    // payPassword 支付密码
    // type 类型
    fun rechargeOrWithdraw(amount: String, cardId: String, payPassword: String, type: Int): ActionLive<Code> {
        // amount, payPassword and type are passed to the API unchanged. This method does no
        // checking of them.
        return rechargeOrWithdraw.execute(NET_BACK_CARD.rechargeOrWithdraw(amount, cardId, payPassword, type).toLive())
    }
}
