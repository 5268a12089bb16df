/*
 * Callbacks a web host gets for page titles and upload requests.
 */
package vector.design.ui

import vector.design.viewModel.WebUploadIntent

interface WebActionListener {

    fun onReceivedWebTitle(h5Title: String?)

    fun onWebUpload(uploadIntent: WebUploadIntent)
}
