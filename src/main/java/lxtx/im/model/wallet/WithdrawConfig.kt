/*
 * Both fields are nullable and start null.
 */
package lxtx.im.model.wallet

/** Platform withdrawal settings: the coins offered and the default bank card. */
class WithdrawConfig {
    var selectCoinList: List<SelectCoin>? = null
    var defaultBankcard: BankCard? = null
}
