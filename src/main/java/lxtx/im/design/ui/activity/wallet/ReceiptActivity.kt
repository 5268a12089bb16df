/*
 * Shows a receive screen for one wallet coin: the coin icon and name, its address, an address-tag
 * area and a QR code, with taps to copy the address or tag and a dialog to switch coins. setViews
 * seeds ReceiptViewModel's live values from the coinData argument, binds the text views to them,
 * then asks the view model for the address. Each address value observed produces a QR request, and
 * both QR and address errors fall back to the placeholder image. The coin-choice dialog is built
 * lazily on first use and gets its coin list once getAssetList succeeds.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoading
import lib.chat.ext.withProgress
import lib.chat.ui.activity.BaseActivity
import app.live.bindText
import app.live.bindVisibility
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.viewModel.wallet.ReceiptViewModel
import wallet.export.model.WalletCoins
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.fit.DensityConverter
import vector.analytics.ActivityLogger
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.Res
import app.live.doAction
import app.live.onError
import app.live.onSuccess

@Creator
class ReceiptActivity : BaseActivity<ReceiptViewModel>() {

    /**
     * Read in setViews, so it must be supplied through the generated creator before the screen is
     * set up, or the lateinit access throws.
     */
    @Arg
    lateinit var coinData: WalletCoins

    private val ivCoin by bindView<NImageView>(R.id.receipt_iv_coin)

    private val ivQr by bindView<NImageView>(R.id.receipt_iv_qr)

    private val tvCoinType by bindView<TextView>(R.id.receipt_tv_coin_type)

    private val tvAddress by bindView<TextView>(R.id.receipt_tv_address)

    private val tvChangeAssets by bindView<TextView>(R.id.receipt_tv_change_assets)

    //地址标签
    private val  tvAddressTag by bindView<TextView>(R.id.receipt_tv_address_tag)
    //地址标签内容
    private val  tvAddressText by bindView<TextView>(R.id.receipt_tv_address_text)
    //地址标签备注文字
    private val  tvTag by bindView<TextView>(R.id.receipt_tv_tag)

    //筛洗
    private val choiceMoneyDialog by lazy {
        val dialog = ChoiceMoneyDialog(this)

        // Picking a coin fetches that coin's address; only on success are the coin name and icon
        // switched, while the dialog closes at once without waiting for the request.
        dialog.setOnCoinSelected { walletCoin ->

            viewModel().getAddress(walletCoin.coinId).withLoading(this).onSuccess {

                viewModel().liveAddressTag.value = walletCoin.coinName

                ivCoin
                    .shaper(CircleShaper())
                    .thumbnail(walletCoin.icoUrl)
                    .init()
            }

            dialog.dismissDialog()
        }

        dialog.setMode(1)

        dialog
    }

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        navBar().setBackgroundResource(R.color.transparent)
        addNavBarBackIcon()
        navBar().mid.setText(R.string.receipt)
    }

    override fun setViews() {

        // Seeding the address and coin name first makes the labels show the passed-in coin before
        // the network address arrives.
        viewModel().liveAddress.value = coinData.assignAddr

        viewModel().liveAddressTag.value = coinData.coinName

        // The large icon gets a circular crop with a 2 dp white border, while coins picked later
        // in the dialog use a plain circle.
        ivCoin.placeholder(R.drawable.ic_default_wallet_coin_large)
            .shaper(
                CircleShaper(
                    DensityConverter.dp2px(
                        2
                    ), Color.WHITE
                )
            )
            .thumbnail(coinData.icoUrl)
            .init()

        ivQr.placeholder(R.drawable.ic_default_photo)
            .shaper(CircleShaper())
            .init()

        //币种
        tvCoinType.bindText(viewModel().liveAddressTag)
        //地址
        tvAddress.bindText(viewModel().liveAddress)
        //地址标签
        tvAddressTag.bindText(viewModel().liveName)
        //绑定按钮是否显示
        tvAddressTag.bindVisibility(viewModel().liveAddressTagView)
        //绑定备注文案是否显示
        tvAddressText.bindVisibility(viewModel().liveAddressTagView)
        //绑定备注文案是否显示
        tvTag.bindVisibility(viewModel().liveAddressTagView)

        //获取地址+二维码
        val addressLive = viewModel().getAddress(coinData.coinId)

        // Only the loading indicator is attached here; the fetched address reaches the views
        // through the view model's live values.
        addressLive.withLoading(this)

        //切换资产
        tvChangeAssets.onClick {

            ActivityLogger.log("Receipt_replacement of assets")

            choiceMoneyDialog.showDialog()
        }

        //复制地址
        tvAddress.onClick {
            ActivityLogger.log("Receipt_copy address")
            viewModel().copyAddress()
        }

        //复制地址标签
        tvAddressTag.onClick {
            viewModel().copyAddressLabel()
        }

        //获取可用资产
        viewModel().getAssetList().withProgress(this).onSuccess {
            // The list from getAssetList is cast because setData takes a MutableList of
            // WalletCoins.
            choiceMoneyDialog.setData(it as MutableList<WalletCoins>)
        }.doAction(this)

        // Every new address triggers a fresh QR request: a generated bitmap replaces the image, an
        // error restores the placeholder.
        viewModel().liveAddress.observe {
            val l = viewModel().createQr(it)
            l.onSuccess {
                ivQr.setImageBitmap(it)
            }.onError {
                showDefaultImg()
            }.doAction(this)

        }

        viewModel().liveAddressError.observe {
            showDefaultImg()
        }


    }

    /**
     * Shared fallback for failed QR generation and failed address lookup, so the QR slot never
     * keeps an image from a previous coin.
     */
    private fun showDefaultImg() {
        ivQr.setImageDrawable(Res.getDrawable(R.drawable.ic_default_photo))
    }

    override val layoutId: Int
        get() = R.layout.activity_receipt

}
