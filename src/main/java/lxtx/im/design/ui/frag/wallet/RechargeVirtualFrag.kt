/*
 * Shows a coin's deposit address, its label and a QR code made from the address, all through
 * ReceiptViewModel's live values. A coin can come from coinData, from the first entry of the asset
 * list, or from the change dialog, and each goes through showCoin. showCoin stores the coin, sets
 * its name and icon and asks for its address. Every new address then triggers a QR request, and a
 * failure of either the address or the QR falls back to the default image.
 */
package lxtx.im.design.ui.frag.wallet

import android.widget.TextView
import app.live.bindText
import app.live.bindVisibility
import app.live.doAction
import app.live.onError
import app.live.onSuccess
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.withLoading
import lib.chat.ui.frag.BaseFrag
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.viewModel.wallet.ReceiptViewModel
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.Res
import wallet.export.model.WalletCoins

/**
 * Deposit of a virtual coin: the coin's deposit address as text and QR code, with its label; the
 * coin can be changed. Without coinData the first coin of the asset list is shown. It shows the
 * same views as the receipt screen, so it uses its layout.
 */
@Creator
class RechargeVirtualFrag : BaseFrag<ReceiptViewModel>() {

    /** True when opened as the virtual page of the recharge screen. */
    @Arg
    var formRecharge: Boolean = false

    /**
     * showCoin also writes this field, so after a pick it holds the coin now on screen, not only
     * the coin passed in.
     */
    @Arg
    var coinData: WalletCoins? = null

    /** Whether the QR view shows the default image until the code is ready. */
    @Arg
    var placeholder: Boolean = true

    private val ivCoin by bindView<NImageView>(R.id.receipt_iv_coin)
    private val ivQr by bindView<NImageView>(R.id.receipt_iv_qr)
    private val tvCoinType by bindView<TextView>(R.id.receipt_tv_coin_type)
    private val tvAddress by bindView<TextView>(R.id.receipt_tv_address)
    private val tvChangeAssets by bindView<TextView>(R.id.receipt_tv_change_assets)
    private val tvAddressTag by bindView<TextView>(R.id.receipt_tv_address_tag)
    private val tvAddressText by bindView<TextView>(R.id.receipt_tv_address_text)
    private val tvTag by bindView<TextView>(R.id.receipt_tv_tag)

    /**
     * The dialog is lazy so that requireContext runs on first use, after attach. A coin picked
     * there goes through showCoin, the same path as the first coin.
     */
    private val choiceMoneyDialog by lazy {
        ChoiceMoneyDialog(requireContext()).apply {
            setOnCoinSelected { coin ->
                showCoin(coin)
                dismissDialog()
            }
            setMode(1)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_receipt

    override fun setViews() {
        super.setViews()
        // The icon is set up before any coin loads; showCoin later gives it the coin's thumbnail.
        ivCoin.placeholder(R.drawable.ic_default_wallet_coin_large).shaper(CircleShaper()).init()
        if (placeholder) showDefaultImg()

        // tvCoinType shows liveAddressTag, which showCoin fills with the coin name; the label view
        // shows liveName.
        tvCoinType.bindText(viewModel.liveAddressTag)
        tvAddress.bindText(viewModel.liveAddress)
        tvAddressTag.bindText(viewModel.liveName)
        // The label view, its caption and the tag view all follow one live value, so they show and
        // hide together.
        tvAddressTag.bindVisibility(viewModel.liveAddressTagView)
        tvAddressText.bindVisibility(viewModel.liveAddressTagView)
        tvTag.bindVisibility(viewModel.liveAddressTagView)

        tvChangeAssets.onClick { choiceMoneyDialog.showDialog() }
        tvAddress.onClick { viewModel.copyAddress() }
        tvAddressTag.onClick { viewModel.copyAddressLabel() }

        // A coin passed in is shown at once, before the asset list arrives.
        coinData?.let { showCoin(it) }
        viewModel.getAssetList().onSuccess {
            choiceMoneyDialog.setCoins(it)
            // coinData is read when the list arrives, so a coin passed in or already picked is not
            // replaced by the first asset. In that case the list only fills the dialog.
            if (coinData == null) it.firstOrNull()?.let { coin -> showCoin(coin) }
        }.doAction(this)

        // Every new address regenerates the QR code; a failure shows the default image.
        viewModel.liveAddress.observe {
            // Each address value starts its own QR request.
            viewModel.createQr(it).onSuccess { bitmap ->
                ivQr.setImageBitmap(bitmap)
            }.onError {
                showDefaultImg()
            }.doAction(this)
        }
        // A failed address replaces any earlier code with the default image, so the QR of another
        // coin does not stay on screen.
        viewModel.liveAddressError.observe { showDefaultImg() }
    }

    private fun showCoin(coin: WalletCoins) {
        // Storing the pick makes the asset-list callback see a coin and leave it in place.
        coinData = coin
        viewModel.liveAddressTag.value = coin.coinName
        ivCoin.shaper(CircleShaper()).thumbnail(coin.icoUrl).init()
        // The address comes back through liveAddress, whose observer builds the QR code.
        viewModel.getAddress(coin.coinId).withLoading(requireContext())
    }

    private fun showDefaultImg() {
        ivQr.setImageDrawable(Res.getDrawable(R.drawable.ic_default_photo))
    }
}
