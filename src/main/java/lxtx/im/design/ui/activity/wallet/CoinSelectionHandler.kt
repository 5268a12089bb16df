/*
 * Applies a coin chosen in the picker to the transfer activity. It renders the coin's name and
 * remaining amount as HTML, sets the view model's fee-visibility value, stores the coin id,
 * notifies the activity and then closes the dialog.
 */
package lxtx.im.design.ui.activity.wallet

import android.os.Build
import android.text.Html
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.viewModel.wallet.TransferAccountViewModel
import wallet.export.model.WalletCoins
import vector.fit.DensityConverter
import vector.util.Res

class CoinSelectionHandler(
    private val dialog: ChoiceMoneyDialog,
    private val factory: CoinChoiceDialogFactory
) : (WalletCoins) -> Unit {

    override fun invoke(coins: WalletCoins) {
        onCoinSelected(coins)
    }

    fun onCoinSelected(coins: WalletCoins) {
        val fontSize = DensityConverter.dp2px(13)
        val availableText = Res.getString2(R.string.transfer_available_account)
        // The label is the coin name, then three non-breaking spaces, then the available-amount
        // prefix and leftAmount in parentheses, inside a font tag sized to 13dp in pixels.
        val htmlText = "${coins.coinName}<font color=\"#6F7E8D\" style=\"font-size:${fontSize}px\">&nbsp;&nbsp;&nbsp;($availableText${coins.leftAmount})</font>"

        // The two-argument fromHtml exists only from API 24, so older devices fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            TransferAccountActivity.coinTextView(factory.activity).text = Html.fromHtml(htmlText, 0)
        } else {
            TransferAccountActivity.coinTextView(factory.activity).text = Html.fromHtml(htmlText)
        }

        val viewModel = factory.activity.viewModel() as TransferAccountViewModel
        viewModel.liveFeeVisible.setValue(0)

        // The id is stored before onCoinChanged is called, so it is already current during that
        // call.
        TransferAccountActivity.setCoinId(factory.activity, coins.coinId)
        TransferAccountActivity.onCoinChanged(factory.activity)

        dialog.dismiss()
    }
}
