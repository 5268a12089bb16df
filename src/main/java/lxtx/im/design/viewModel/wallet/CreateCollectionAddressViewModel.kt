/*
 * Holds an address, a name and an optional remark for one coin in live fields and saves them
 * through the repository. addAddress checks that address and name are not blank after trimming. If
 * either is blank, it shows a message and returns null without calling the repository. A
 * successful save posts 40 on the Bus. Pasting from the clipboard and an activity result for
 * request 101 both write into liveName.
 */
package lxtx.im.design.viewModel.wallet

import android.app.Activity
import android.content.Intent
import app.live.ActionLive
import rx.bus.send
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.CreateCollectionAddressRepo
import vector.util.DeviceInfo2
import app.live.success

class CreateCollectionAddressViewModel : BaseViewModel() {
    val repo = CreateCollectionAddressRepo()

    val liveAddress = Live<String>()
    val liveName = Live<String>()
    val liveRemark = Live<String>()

    fun addAddress(coinId: String): ActionLive<Code>? {
        if (liveAddress.value?.trim().isNullOrEmpty()||liveName.value?.trim().isNullOrEmpty() ) {
            toaster().show(R.string.wallet_address_data_empty)
            return null
        }
        return repo.saveAddress(coinId, liveAddress.value,liveName.value,liveRemark.value)
            .success {
                Bus.get().send(40)
            }
            .catch {
                toast(it)
            }
    }

    fun pasteContent() {
        liveName.value = DeviceInfo2.clipboardText()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored. The name changes only for request 101 with a non-null
        // "result" extra.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            101 -> {
                data?.getStringExtra("result")?.let {
                    liveName.value = it
                }
            }
        }
    }
}
