/*
 * Flattens nested payment data into plain strings: amount and coin name come from appUISeg, the
 * rest from coinParams, and any missing piece yields an empty string.
 */
package lxtx.im.model.wallet

class H5WalletPaymentParam {
    private var appUISeg: AppUISeg? = null
    private var coinParams: CoinParams? = null

    val amount: String
        get() = appUISeg?.getAmount() ?: ""

    val coinId: String
        get() = coinParams?.getCoinId() ?: ""

    val coinName: String
        get() = appUISeg?.getCoinName() ?: ""

    val receiptAddress: String
        get() = coinParams?.getContracts()?.firstOrNull()?.getReceiptAddress() ?: ""

    val remark: String
        get() = coinParams?.getRemark() ?: ""
}
