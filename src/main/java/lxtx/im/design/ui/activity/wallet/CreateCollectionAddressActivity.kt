/*
 * Adds an address for the coin passed as coinData. The three fields are bound to the view model's
 * live values. Paste and scan help fill them, and Save asks the view model to add the entry under
 * coinId. Scanning first goes through the camera permission check placed around checkCamera. The
 * scan then starts from aroundBody and opens the scanner for a result under REQUEST_SCAN.
 */
package lxtx.im.design.ui.activity.wallet

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.live.bindEditText
import app.live.success
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.scan.ScanActivityCreator
import lxtx.im.design.viewModel.wallet.CreateCollectionAddressViewModel
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import wallet.export.model.WalletCoins

/**
 * Saves a new address to the address book of one coin. The address can be typed, pasted or
 * scanned; the view model keeps the address text in liveName and its label in liveAddress.
 */
@Creator
class CreateCollectionAddressActivity : BaseActivity<CreateCollectionAddressViewModel>() {

    @Arg
    lateinit var coinData: WalletCoins

    private val tvCoin by bindView<TextView>(R.id.create_address_tv_coin)
    private val etAddress by bindView<EditText>(R.id.create_address_et_address)
    private val etName by bindView<EditText>(R.id.create_address_et_name)
    private val etRemark by bindView<EditText>(R.id.create_address_et_remark)
    private val tvPaste by bindView<TextView>(R.id.create_address_tv_paste)
    private val ivScan by bindView<View>(R.id.create_address_iv_scan)
    private val tvSave by bindView<TextView>(R.id.create_address_tv_save)

    override val layoutId: Int
        get() = R.layout.activity_create_collection_address

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.wallet_collection_address)
    }

    override fun setViews() {
        tvCoin.text = coinData.coinName
        // addAddress receives only coinId, so what it saves is read from these bound view model
        // values rather than from the views.
        etAddress.bindEditText(viewModel().liveName)
        etName.bindEditText(viewModel().liveAddress)
        etRemark.bindEditText(viewModel().liveRemark)
        tvPaste.onClick { viewModel().pasteContent() }
        ivScan.onClick { checkCamera() }
        // The screen closes only on a successful save; a failed request leaves the fields as they
        // are for another try.
        tvSave.onClick {
            // A blank address or label is refused in the view model, which returns null.
            viewModel().addAddress(coinData.coinId)?.withLoading(this)?.success { finish() }
        }
    }

    /**
     * The Permission annotation wraps this call in the camera check; the scanner is opened from
     * aroundBody, which calls startScan.
     */
    @Permission(Manifest.permission.CAMERA, messageId = R.string.camera_permission)
    private fun checkCamera() = startScan()

    /** The scanner returns the raw text under "result" (form type 1), read by the view model. */
    private fun startScan() {
        // Started for a result, so the scanned text comes back through the activity result under
        // REQUEST_SCAN.
        ScanActivityCreator.create(1).get(this, REQUEST_SCAN)
    }

    companion object {
        /** CreateCollectionAddressViewModel.onActivityResult reads the scan under this code. */
        const val REQUEST_SCAN = 101

        /** Body of the camera permission check, run by CreateCollectionAddressInvoker. */
        @JvmStatic
        fun aroundBody(activity: CreateCollectionAddressActivity?, joinPoint: JoinPoint?) {
            // With a null activity nothing is started.
            activity?.startScan()
        }
    }
}
