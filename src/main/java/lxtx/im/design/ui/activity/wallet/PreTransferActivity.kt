/*
 * Acts as a transparent, centred pass-through screen for links opened with ACTION_VIEW. It reads
 * the type and param query parameters from the intent URI and hands an address parameter to the
 * view model. Once the view model reports a selected coin, it opens the transfer screen for that
 * coin and closes itself. An unknown type shows a toast and closes at once, while an intent with
 * any other action leaves the screen open with nothing done.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.PreTransferViewModel
import app.live.Error as ErrorInfo
import app.live.onError
import app.live.onResult
import vector.ext.setWindowGravity
import vector.ext.toast
import vector.util.ResHelper

class PreTransferActivity : BaseActivity<PreTransferViewModel>() {

    override val layoutId: Int = R.layout.activity_pretransfer

    override fun setViews() {
        super.setViews()
        setBackgroundColor(ResHelper.color(R.color.transparent))
        setWindowGravity(Gravity.CENTER, 0, 0)
        val act: Intent = intent
        if (act.action == Intent.ACTION_VIEW) {
            val data: Uri? = act.data
            data?.let {
                val type: String? = it.getQueryParameter("type")
                // A missing param becomes an empty string, so parseAddress always gets a non-null
                // value.
                val parma = data.getQueryParameter("param") ?: ""
                when (type) {
                    "addr" -> {//地址转账的形式
                        // The result value is ignored here; only an error is acted on, by closing
                        // the screen.
                        vm.parseAddress(parma)
                            .observe(this, { })
                            .onError { _: ErrorInfo ->
                                finish()
                            }
                    }
                    else -> {
                        toast(R.string.wallet_unsupported_protocol)
                        finish()
                    }
                }
            }
            // This is registered for every VIEW intent, even one with no data URI, because it sits
            // outside the let block.
            vm.selectedCoin()
                    .onResult { coin ->
                        TransferActivityCreator.create(coin, true).get(this)
                        finish()
                    }
        }
    }

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_PARAM = "param"
        const val KEY_ADDR = "addr"
    }

}
