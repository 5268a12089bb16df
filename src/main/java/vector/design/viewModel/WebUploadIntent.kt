/*
 * Pairs a picker intent with a one-shot callback for the chosen files.
 */
package vector.design.viewModel

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

/**
 * A page's request to pick files: intent opens the picker, and the picked files (or null when
 * cancelled) must be handed to deliver exactly once.
 */
class WebUploadIntent(val intent: Intent?, private val callback: ValueCallback<Array<Uri>>) {

    private var delivered = false

    fun deliver(uris: Array<Uri>?) {
        // A second call, even with different uris, is dropped, so the callback is answered only
        // once.
        if (delivered) return
        delivered = true
        callback.onReceiveValue(uris)
    }
}
