package lxtx.im.service

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.Intent
import app.live.ActionLive
import lxtx.im.design.ui.dialog.InputPayPwdDialog
import wallet.export.PaymentProcess

/**
 * The wallet's payment service: a payment asks for the pay password and hands it to the page's
 * call (method), which checks it and pays.
 */
class WalletServiceProvider private constructor() {

    /**
     * Pays [amount] of [coinName] ([coinId]) through [method]. With [closePauseOnExit] the password
     * dialog closes when the page is left (paused).
     */
    fun submit(context: Context, amount: String, coinId: String, coinName: String,
               closePauseOnExit: Boolean = true, method: (password: String) -> ActionLive<*>): PaymentProcess =
            PasswordPayment(context, closePauseOnExit, method).also { it.start() }

    private class PasswordPayment(context: Context, closePauseOnExit: Boolean,
                                  private val method: (String) -> ActionLive<*>) : PaymentProcess {

        private val dialog = InputPayPwdDialog(context)

        init {
            dialog.setOnInputListener {
                dialog.closeDialog()
                method(it)
            }
            if (closePauseOnExit && context is LifecycleOwner) {
                context.lifecycle.addObserver(GenericLifecycleObserver { _, event ->
                    if (event == Lifecycle.Event.ON_PAUSE) dialog.closeDialog()
                })
            }
        }

        fun start() = dialog.showDialog()

        /** The password is asked in the dialog alone: no screen's result is awaited. */
        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    }

    companion object {
        private val service = WalletServiceProvider()

        fun get(): WalletServiceProvider? = service
    }
}
