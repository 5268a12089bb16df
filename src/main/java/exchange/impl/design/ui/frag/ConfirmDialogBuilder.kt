/*
 * Builds and configures the confirmation dialog for placing an exchange order, acting as a
 * configuration lambda applied to a CommonGreenDialog. When the user confirms, it derives the
 * order total from the merchant's exchange rate and the fragment's got amount. For any pay type
 * other than "4" it hands that total to frag.startExchange. For "4" it goes through the login
 * service and then the wallet service: a user without a pay password is sent to phone
 * verification, and otherwise the wallet password dialog is shown and a successful password
 * creates the order. The fragment's homeInfo is read again at each step rather than captured once.
 */
package exchange.impl.design.ui.frag

import exchange.impl.R
import exchange.impl.model.ExchangeMerchantInfo

import lib.chat.ext.LengthUtil
import lib.chat.ext.NumberUtil
import lib.chat.ext.attach
import lib.chat.math.CurrencyUtil
import lib.chat.ui.dialog.CommonGreenDialog

import inject.annotation.route.Router

import vector.util.ResHelper

import wallet.export.WalletService

internal class ConfirmDialogBuilder(private val frag: ExchangeGoodsFrag, private val info: ExchangeMerchantInfo) :
    (CommonGreenDialog) -> Unit {

    /**
     * Applying this object to a dialog fills in its icon, texts and buttons; the negative button
     * is given no action here.
     */
    override fun invoke(builder: CommonGreenDialog) = builder.configureDialog()

    private fun CommonGreenDialog.configureDialog() {
        setIcon(R.drawable.exchange_edit_ic_create)
        setTitle(R.string.exchange_immediately_order)
        setMessage(R.string.exchange_confirm_immediately_order_content)
        setNegativeButton(R.string.exchange_no)
        setPositiveButton(R.string.exchange_yes) {
            // usePlus picks the direction of conversion: with rate 2 and got amount 10,
            // multiplying gives 20 and dividing gives 5; a null homeInfo is turned into the text
            // "null" before being passed on.
            val total = if (info.usePlus) {
                CurrencyUtil.multiply(info.exchangeRate, "${frag.homeInfo()?.gotAmount}", 2, 1)
            } else {
                CurrencyUtil.divide("${frag.homeInfo()?.gotAmount}", info.exchangeRate, 2, 1)
            }
            when (frag.payType()) {
                "4" -> {
                    // A missing login service is handled the same way as a user with no pay
                    // password.
                    val loginSer = Router.getService("/login/service") as login.export.LoginService?
                    // Without a pay password the user is sent to verify the phone number first
                    if (loginSer == null || loginSer.currentUser()?.payPasswordExist != true) {
                        Router.build("/me/activity_verify_telephone")
                            .navigate(frag.requireContext())
                    } else {
                        // The wallet dialog's main text reads as the paid amount with payCoin, the
                        // convert string, then this got amount with gotCoin.
                        val toShowTotal = LengthUtil.concat(
                            frag.homeInfo()?.gotAmount,
                            frag.homeInfo()?.gotCoin
                        )
                        // When outPayType is "4" the shown fee is fixed at zero; otherwise it is
                        // fee times total.
                        val toShowTransFee = if (frag.homeInfo()?.outPayType == "4") {
                            "0"
                        } else {
                            CurrencyUtil.multiply("${info.fee}", total, 2, 1)
                        }
                        // Adds total and fee as floats and passes the sum through a multiply by
                        // "1" so it gets the same 2 and 1 arguments as the other amounts, for
                        // example total 20 and fee 0.2 give 20.2.
                        val tmp = CurrencyUtil.multiply(
                            "${NumberUtil.parseFloat(total) + NumberUtil.parseFloat(toShowTransFee)}",
                            "1",
                            2,
                            1
                        )
                        (Router.getService("/wallet/service") as WalletService?)?.let { walletService ->
                            frag.payDialog = walletService.show(
                                frag.requireContext(),
                                LengthUtil.concat(
                                    LengthUtil.concat(
                                        LengthUtil.concat(
                                            tmp,
                                            frag.homeInfo()?.payCoin
                                        ),
                                        ResHelper.getString(R.string.exchange_convert)
                                    ),
                                    toShowTotal
                                ),
                                LengthUtil.concat(
                                    toShowTransFee,
                                    frag.homeInfo()?.payCoin
                                ),
                                "",
                                cancelable = false,
                                onSuccess = { pwd ->
                                    frag.showProgress(info)
                                    frag.exchangeService().createExchangeOrder(
                                        info.goodsId,
                                        "${frag.homeInfo()?.gotAmount ?: ""}",
                                        total,
                                        info.distance,
                                        frag.payType(),
                                        "${frag.homeInfo()?.buyerInPayTypeId ?: ""}",
                                        "${frag.homeInfo()?.outPayType ?: ""}",
                                        pwd
                                    )
                                        .attach(frag.requireContext())
                                }
                            )
                        }
                    }
                }

                else -> frag.startExchange(info, total, null)
            }
        }
    }
}
