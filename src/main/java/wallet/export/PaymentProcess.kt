/*
 * Receives activity results, in the same form as onActivityResult, for a payment in progress.
 */
package wallet.export

import android.content.Intent

/**
 * A payment under way (WalletServiceProvider.submit); the page hands it the results of the
 * screens it opened.
 */
interface PaymentProcess {
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
}
